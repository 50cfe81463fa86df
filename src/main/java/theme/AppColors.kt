package theme

import androidx.compose.ui.graphics.Color

class AppColors(
    val borderColor: Color,
    val contentColor: Color,
    val progressIndicator: Color = Color(0xFF1565C0),
    val iconTint: Color = contentColor,
    val background: Color = Color.White,
)

val appColors = AppColors(borderColor = Color(0xFF8A8A8A), contentColor = Color(0xFF1F1F1F))

/** The app's colours, for the screens that ask for them by call. */
fun appColors(): AppColors = appColors
