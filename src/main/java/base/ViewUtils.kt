/*
 * Helpers for accessibility announcements, content descriptions and tinting images.
 */
package base

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import text.ErrorMessage

object ViewUtils {

    /** Has accessibility services read out what [view] shows. */
    fun announce(view: View) {
        // A TextView announces its text; any other view announces its content description.
        view.announceForAccessibility((view as? TextView)?.text ?: view.contentDescription)
    }

    fun setContentDescription(view: View, description: ErrorMessage) {
        view.contentDescription = description.resolve(view.context)
    }

    /** Tints the images in [view] with the colour [colorRes]. */
    fun setAccentColor(view: View, colorRes: Int) {
        // Recurses through every nested ViewGroup, so each ImageView in the tree gets the same
        // tint; other views are left unchanged.
        if (view is ImageView) view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes))
        if (view is ViewGroup) view.children.forEach { setAccentColor(it, colorRes) }
    }
}
