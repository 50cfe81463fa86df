package edgetoedge

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Lets a window draw behind the system bars; each fitted view takes the bars' insets as its mode says. */
class EdgeToEdge(private val window: Window) {
    private val fitted = mutableListOf<Pair<View, () -> Insets>>()

    fun fit(view: View, mode: () -> Insets) {
        fitted += view to mode
    }

    fun enable() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        for ((view, mode) in fitted) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> insets.also { mode().apply(v, it) } }
        }
    }
}

/** How a fitted view takes the system bars' insets. */
sealed interface Insets {
    fun apply(view: View, insets: WindowInsetsCompat)

    /** Takes none: the view keeps its own padding and lies under the bars. */
    data object None : Insets {
        override fun apply(view: View, insets: WindowInsetsCompat) = Unit
    }
}
