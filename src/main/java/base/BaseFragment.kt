package base

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import text.ErrorMessage

/**
 * The base of the app's screens: inflates the screen's view binding, which lives as long as the
 * view, and sets up the screen's toolbar once the view is there.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    /** Inflates the screen's binding; a screen gives this, or [inflater] under its other name. */
    protected open val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
        get() = checkNotNull(inflater) { "The screen gives no binding inflater" }

    protected open val inflater: ((LayoutInflater, ViewGroup?, Boolean) -> VB)? = null

    private var viewBinding: VB? = null

    protected val binding: VB
        get() = checkNotNull(viewBinding) { "The binding is there only while the view is" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        bindingInflater(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** Sets up the screen's toolbar and returns it; a screen without one keeps this. */
    open fun setUpToolbar(): Toolbar? = null

    /** Shows [message] for a while at the bottom of the screen; nothing when there is none. */
    fun showMessage(message: ErrorMessage?) {
        message ?: return
        Snackbar.make(requireView(), message.resolve(requireContext()), Snackbar.LENGTH_LONG).show()
    }

    fun showDialog(title: ErrorMessage, message: ErrorMessage) {
        AlertDialog.Builder(requireContext())
            .setTitle(title.resolve(requireContext()))
            .setMessage(message.resolve(requireContext()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
