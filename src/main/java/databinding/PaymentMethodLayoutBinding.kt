/*
 * Inflates payment_method_layout and looks up its icon, two texts and delete button as
 * constructor-time properties. Each lookup is asserted non-null, so a missing id throws on
 * creation. The root is added to parent only when attachToParent is set and parent is non-null.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.res.R

/** The view binding of layout payment_method_layout: one stored payment method with its delete button. */
class PaymentMethodLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    val iconView: ImageView = rootView.findViewById<ImageView>(R.id.icon_view)!!
    val textView: TextView = rootView.findViewById<TextView>(R.id.text_view)!!
    val subTextView: TextView = rootView.findViewById<TextView>(R.id.sub_text_view)!!
    val deleteButton: View = rootView.findViewById<View>(R.id.delete_button)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = PaymentMethodLayoutBinding(
            inflater.inflate(R.layout.payment_method_layout, parent, false).also { if (attachToParent) parent?.addView(it) },
        )
    }
}
