package util

import android.view.View

object ViewVisibility {

    /** Shows [view], or takes it out of the layout. */
    fun set(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
