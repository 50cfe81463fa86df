package app.image.util

import android.graphics.Bitmap
import android.os.Build
import coil.request.ImageRequest
import coil.size.Size

// The device rules that ImageRequestFactory reads; the image library keeps its own to itself.

object BitmapConfigs {
    fun isHardware(config: Bitmap.Config): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE
}

object ConfigResolver {
    fun allowRgb565(request: ImageRequest): Boolean = request.allowRgb565
}

/** The configs a transformation can draw into. */
object SupportedConfigs {
    fun list(): List<Bitmap.Config> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        listOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
        listOf(Bitmap.Config.ARGB_8888)
    }
}

/** What the platform reports to image loading. */
interface PlatformPolicy {
    val isNetworkAvailable: Boolean
}

/** The device whose hardware bitmaps the rules are for: its API level. */
class SizeResolverSource(val sdkInt: Int = Build.VERSION.SDK_INT)

/** Whether hardware bitmaps can be made: for a size, and at all. */
interface HardwareBitmapRules {
    fun isSupported(size: Size): Boolean
    fun isAvailable(): Boolean
}

object SizeResolvers {
    /** Hardware bitmaps exist from API 26 on. */
    fun create(source: SizeResolverSource): HardwareBitmapRules = object : HardwareBitmapRules {
        override fun isSupported(size: Size) = isAvailable()
        override fun isAvailable() = source.sdkInt >= Build.VERSION_CODES.O
    }
}
