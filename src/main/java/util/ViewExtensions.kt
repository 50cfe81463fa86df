@file:JvmName("ViewExtensions")

package util

import android.view.View
import androidx.core.view.isVisible

/** Shows the view, or hides it and takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}
