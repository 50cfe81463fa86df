package observers

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.res.R
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import paymenterror.PaymentError
import text.ErrorMessage

private val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

/** Hands [stream]'s values to [onNext] on the main thread while the fragment's view lives. */
fun <T : Any> Fragment.observe(stream: Observable<T>, onNext: (T) -> Unit) {
    val subscription = stream.observeOn(mainThread).subscribe(onNext)
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = subscription.dispose()
    })
}

/** Shows each error until the user taps its retry, which calls [retry]. */
fun Fragment.observeErrors(errors: Observable<PaymentError>, retry: () -> Unit) = observe(errors) { error ->
    val message = (error as? PaymentError.Failure)?.details ?: ErrorMessage.fromRes(R.string.payments_load_failed)
    Snackbar.make(requireView(), message.resolve(requireContext()), Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.payments_retry) { retry() }
        .show()
}
