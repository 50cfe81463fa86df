package util

import android.view.View

/** Shows the view, or hides it while keeping its room. */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
