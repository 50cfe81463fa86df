/*
 * Binds the feature screen: the app bar and the radio group of accounts. inflate creates the views
 * and looks them up by id once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import app.res.R

/** The view binding of layout fragment_feature: the app bar over the accounts to choose from. */
class FragmentFeatureBinding private constructor(private val rootView: View) : ViewBinding {
    val appBar: AppBarBinding = AppBarBinding.bind(rootView.findViewById(R.id.app_bar))
    /**
     * A missing radio group throws at construction, because of !!.
     */
    val accounts = rootView.findViewById<RadioGroup>(R.id.feature_accounts)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent is used only for the new view's layout parameters. The view is added to it
         * afterwards when attachToParent is set and the parent is not null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentFeatureBinding(
                inflater.inflate(R.layout.fragment_feature, parent, false).also { if (attachToParent) parent?.addView(it) },
            )
    }
}
