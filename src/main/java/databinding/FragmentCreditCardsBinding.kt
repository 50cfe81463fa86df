/*
 * Binds the credit cards screen: the app bar, the card list and the add button. inflate creates
 * the view tree and looks up these views once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.res.R

/** The view binding of layout fragment_credit_cards: the app bar, the cards and the add button. */
class FragmentCreditCardsBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup uses !!, so a missing id throws as soon as the binding is built.
     */
    val appBar: AppBarBinding = AppBarBinding.bind(rootView.findViewById<View>(R.id.app_bar)!!)
    val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
    val addCard: View = rootView.findViewById<View>(R.id.add_card)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching and then adds the view itself when asked. With a null parent
         * the view is never attached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = FragmentCreditCardsBinding(
            inflater.inflate(R.layout.fragment_credit_cards, parent, false).also { if (attachToParent) parent?.addView(it) },
        )
    }
}
