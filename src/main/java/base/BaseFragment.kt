package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A screen built from its view binding: inflated with [bindingInflater] when the view is made, released
 * with the view. The toolbar that [setUpToolbar] gives goes back on its navigation button.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    protected abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    private var viewBinding: VB? = null
    protected val binding: VB get() = checkNotNull(viewBinding) { "The view is not there" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        bindingInflater(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()?.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** The screen's toolbar, set up once its view is made; null when it has none. */
    protected open fun setUpToolbar(): Toolbar? = null
}
