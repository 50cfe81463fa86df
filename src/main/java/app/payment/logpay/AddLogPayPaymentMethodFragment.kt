/*
 * Shows the add-LogPay screen, with a title, a button that asks the view model to add the payment
 * method, and a status line. The status text follows the view model's state, which is observed
 * with the view's lifecycle so that updates stop once the view is gone. Ready clears the text,
 * Adding and Added show fixed strings, and Failed shows its message resolved against the context.
 */
package app.payment.logpay

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.di.component.AddLogPayPaymentMethodViewModelFactory
import app.res.R

/** The screen where the user adds LogPay as their way to pay. */
class AddLogPayPaymentMethodFragment : Fragment(R.layout.fragment_logpay) {
    private val viewModel: AddLogPayPaymentMethodViewModel by viewModels { AddLogPayPaymentMethodViewModelFactory() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout must hold logpay_title, logpay_action and logpay_status; if an id is missing,
        // the !! throws here.
        view.findViewById<TextView>(R.id.logpay_title)!!.setText(R.string.logpay_add_title)
        val action = view.findViewById<Button>(R.id.logpay_action)!!
        action.setText(R.string.logpay_add_action)
        action.setOnClickListener { viewModel.addPaymentMethod() }
        val status = view.findViewById<TextView>(R.id.logpay_status)!!
        viewModel.state.observe(viewLifecycleOwner) { state ->
            status.text = when (state) {
                AddLogPayPaymentMethodViewModel.State.Ready -> ""
                AddLogPayPaymentMethodViewModel.State.Adding -> getString(R.string.logpay_adding)
                AddLogPayPaymentMethodViewModel.State.Added -> getString(R.string.logpay_added)
                is AddLogPayPaymentMethodViewModel.State.Failed -> state.message.resolve(requireContext())
            }
        }
    }
}
