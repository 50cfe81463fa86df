package insets

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** How a view makes room for the system bars: the app bar below the status bar, content above the navigation bar. */
enum class FitMode { Elevated, Content }

/** Lays the window out behind the system bars and pads each fitted view by the bars its mode names. */
class WindowFitter(private val window: Window) {
    private val fitted = mutableListOf<Pair<View, FitMode>>()

    fun fit(view: View, mode: () -> FitMode) {
        fitted += view to mode()
    }

    fun applyInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        fitted.forEach { (view, mode) ->
            val top = view.paddingTop
            val bottom = view.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                when (mode) {
                    FitMode.Elevated -> v.updatePadding(top = top + bars.top)
                    FitMode.Content -> v.updatePadding(bottom = bottom + bars.bottom)
                }
                insets
            }
        }
    }
}
