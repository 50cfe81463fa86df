package insets

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Lets the screen of [window] draw behind the system bars, each fitted view keeping its content clear
 * of them.
 */
class EdgeToEdge(private val window: Window) {

    /** On each insets change, [view] does with them what [insets] says. */
    fun fit(view: View, insets: () -> Insets): EdgeToEdge {
        val spec = insets()
        val padding = intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            if (spec is Insets.Fit) {
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                v.setPadding(padding[0] + bars.left, padding[1] + bars.top, padding[2] + bars.right, padding[3] + bars.bottom)
            }
            if (spec is Insets.Consume || (spec as? Insets.Fit)?.consume == true) WindowInsetsCompat.CONSUMED else windowInsets
        }
        return this
    }

    fun enable() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
