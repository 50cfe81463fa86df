@file:JvmName("ViewExtensions")

package util

import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** Shows the view, or hides it and takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

/** Shows the add button, or hides it, each with the button's own animation. */
fun ExtendedFloatingActionButton.setShown(shown: Boolean) = if (shown) show() else hide()
