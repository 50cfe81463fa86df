/*
 * Turns an image request and a resolved size into decoding options by choosing the bitmap config,
 * scale and inexact-size flag. A second pass, withFallbackConfig, adjusts those options again: it
 * drops a hardware config and disables network caching when the platform reports no network. Both
 * hardware checks use one size resolver built from the constructor's source, calling
 * isSupported(size) while building and isAvailable() in the fallback pass. The class also builds
 * error results that pick a drawable, and a lifecycle-bound disposable for a target.
 */
package app.image.request

import android.graphics.Bitmap
import coil.target.Target
import coil.ImageLoader
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import app.image.util.BitmapConfigs
import app.image.util.ConfigResolver
import app.image.util.PlatformPolicy
import app.image.util.SizeResolverSource
import app.image.util.SizeResolvers
import app.image.util.SupportedConfigs
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.NullRequestDataException
import coil.request.Options

internal class ImageRequestFactory(
    private val imageLoader: ImageLoader,
    private val platformPolicy: PlatformPolicy,
    sizeResolverSource: SizeResolverSource,
) {

    /**
     * Built once per factory and shared by isHardwareAllowed and isConfigAllowed, so both passes
     * consult the same resolver.
     */
    private val sizeResolver = SizeResolvers.create(sizeResolverSource)

    fun createErrorResult(
        request: ImageRequest,
        e: Throwable,
    ): ErrorResult {
        // Only a NullRequestDataException prefers the fallback drawable, and it drops back to error
        // when fallback is null. Any other throwable always uses error.
        val drawable = if (e is NullRequestDataException) {
            request.fallback ?: request.error
        } else {
            request.error
        }
        return ErrorResult(
            drawable = drawable,
            request = request,
            throwable = e,
        )
    }

    /**
     * Any non-hardware config is allowed at once. A hardware config needs request.isHardware, and
     * only then does checkMainThread run before returning true.
     */
    fun isHardwareBitmapAllowed(
        request: ImageRequest,
        config: Bitmap.Config,
    ): Boolean {
        if (!BitmapConfigs.isHardware(config)) {
            return true
        }
        if (!request.isHardware) {
            return false
        }
        request.checkMainThread()
        return true
    }

    fun buildRequestOptions(
        request: ImageRequest,
        size: Size,
    ): Options {
        // Both checks must pass to keep request.config. For example, a request with a
        // transformation and a config not in SupportedConfigs.list() gets ARGB_8888 even when that
        // config is not hardware.
        val config = if (isConfigSupported(request) && isHardwareAllowed(request, size)) {
            request.config
        } else {
            Bitmap.Config.ARGB_8888
        }

        // If either dimension is Original, scale is forced to FIT and request.scale is ignored.
        val scale = if (size.width == Dimension.Original ||
            size.height == Dimension.Original
        ) Scale.FIT else request.scale

        // Inexact sizing needs all three conditions: the request allows it, it has no
        // transformations, and the chosen config is not ALPHA_8.
        val allowInexactSize = request.allowInexactSize &&
                request.transformations.isEmpty() &&
                config !== Bitmap.Config.ALPHA_8

        return Options(
            context = request.context,
            config = config,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            allowRgb565 = ConfigResolver.allowRgb565(request),
            allowInexactSize = allowInexactSize,
            memoryCachePolicy = request.memoryCachePolicy,
            diskCachePolicy = request.diskCachePolicy,
            parameters = request.parameters,
            premultipliedAlpha = request.premultipliedAlpha,
            diskCacheKey = request.diskCacheKey,
            headers = request.headers,
            tags = request.tags,
            networkCachePolicy = request.networkCachePolicy,
        )
    }

    /**
     * The lifecycle is read before checkMainThread runs, and then it is wrapped with the target in
     * a LifecycleDisposable.
     */
    fun createLifecycleObserver(
        request: ImageRequest,
        target: Target,
    ): Disposable {
        val lifecycle = request.lifecycle
        request.checkMainThread()
        return LifecycleDisposable(lifecycle, target)
    }

    /**
     * Returns the same instance when neither rule applies and copies it only once otherwise. A
     * HARDWARE config with an unavailable resolver becomes ARGB_8888. An enabled network policy
     * with no network becomes DISABLED, and both changes can land in one copy.
     */
    fun withFallbackConfig(options: Options): Options {
        var config = options.config
        var networkCachePolicy = options.networkCachePolicy
        var isModified = false

        if (!isConfigAllowed(options)) {
            config = Bitmap.Config.ARGB_8888
            isModified = true
        }

        if (options.networkCachePolicy.isEnabled && !platformPolicy.isNetworkAvailable) {
            networkCachePolicy = CachePolicy.DISABLED
            isModified = true
        }

        return if (isModified) {
            options.copy(config = config, networkCachePolicy = networkCachePolicy)
        } else {
            options
        }
    }

    /** Return 'false' if the [ImageRequest] cannot support [Bitmap.Config.HARDWARE]. */
    private fun isHardwareAllowed(request: ImageRequest, size: Size): Boolean {
        // Reaching isHardwareBitmapAllowed here means buildRequestOptions runs checkMainThread
        // whenever a request asks for a hardware config that passes the isHardware check.
        return !BitmapConfigs.isHardware(request.config) ||
                (isHardwareBitmapAllowed(request, request.config) &&
                        sizeResolver.isSupported(size))
    }

    /** Return 'false' if the [ImageRequest] has transformations and its config is not a supported one. */
    private fun isConfigSupported(request: ImageRequest): Boolean {
        // With no transformations, every config passes.
        return request.transformations.isEmpty() || request.config in SupportedConfigs.list()
    }

    /** Return 'false' if the [Options] cannot support a hardware bitmap. */
    private fun isConfigAllowed(options: Options): Boolean {
        return !BitmapConfigs.isHardware(options.config) || sizeResolver.isAvailable()
    }
}
