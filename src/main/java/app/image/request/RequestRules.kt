/*
 * Exposes some image request settings under the names other code reads, checks that a request is
 * made on the main thread, and ties a request's disposal to a lifecycle. LifecycleDisposable
 * registers itself as an observer when it is built and removes itself when disposed, so a
 * destroyed lifecycle cancels the pending result job.
 */
package app.image.request

import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Precision
import coil.target.Target
import kotlinx.coroutines.CompletableDeferred

// The request rules that the image library keeps to itself, under the names ImageRequestFactory reads.

internal val ImageRequest.config: Bitmap.Config get() = bitmapConfig

internal val ImageRequest.isHardware: Boolean get() = allowHardware

/**
 * Any precision other than EXACT, such as INEXACT or AUTOMATIC, counts as allowing an inexact
 * size.
 */
internal val ImageRequest.allowInexactSize: Boolean get() = precision != Precision.EXACT

/**
 * Only the read flag counts, so a policy that allows writes but not reads reads as disabled.
 */
internal val CachePolicy.isEnabled: Boolean get() = readEnabled

internal fun ImageRequest.checkMainThread() =
    check(Looper.myLooper() == Looper.getMainLooper()) { "Image request $data must be made on the main thread." }

/** A request for [target] that is disposed of when [lifecycle] is destroyed. */
internal class LifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val target: Target,
) : Disposable, DefaultLifecycleObserver {
    override val job = CompletableDeferred<ImageResult>()
    override var isDisposed = false
        private set

    init {
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) = dispose()

    override fun dispose() {
        // Repeat calls return here, so after a manual dispose a later onDestroy neither cancels
        // the job again nor removes the observer a second time.
        if (isDisposed) return
        isDisposed = true
        job.cancel()
        lifecycle.removeObserver(this)
    }
}
