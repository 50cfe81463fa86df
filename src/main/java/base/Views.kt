/*
 * Sets a view's background from a colour resource, resolved against the view's context.
 */
package base

import android.view.View
import androidx.core.content.ContextCompat

fun View.setBackgroundColorRes(colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))
