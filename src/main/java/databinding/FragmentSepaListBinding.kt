/*
 * Inflates fragment_sepa_list and resolves its views as properties initialised in the constructor,
 * in declaration order. The app bar is an included layout bound through AppBarBinding. The other
 * lookups are asserted non-null, so a missing id throws NullPointerException while the binding is
 * being created.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.res.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import sepa.list.EmptyRecyclerView

/** The view binding of layout fragment_sepa_list: the app bar over the accounts or the empty text, and the add button. */
class FragmentSepaListBinding private constructor(private val rootView: View) : ViewBinding {
    val appBar: AppBarBinding = AppBarBinding.bind(rootView.findViewById(R.id.app_bar))
    val recyclerView = rootView.findViewById<EmptyRecyclerView>(R.id.recycler_view)!!
    val emptyGroup = rootView.findViewById<View>(R.id.empty_group)!!
    val floatingActionButton = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floating_action_button)!!
    val bottomSpace = rootView.findViewById<View>(R.id.bottom_space)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSepaListBinding(
                inflater.inflate(R.layout.fragment_sepa_list, parent, false).also { if (attachToParent) parent?.addView(it) },
            )
    }
}
