/*
 * Inflates the fragment_marketing_message layout and keeps only its root, looking up no child
 * views. The root is inflated detached and is added to parent only when attachToParent is set and
 * parent is non-null.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.res.R

/** The view binding of layout fragment_marketing_message. */
class FragmentMarketingMessageBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMarketingMessageBinding(
                inflater.inflate(R.layout.fragment_marketing_message, parent, false).also { if (attachToParent) parent?.addView(it) },
            )
    }
}
