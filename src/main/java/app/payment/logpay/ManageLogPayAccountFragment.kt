/*
 * Shows the manage-LogPay screen, whose button asks the view model to open the LogPay page and
 * whose status line follows the result. The payment method type travels in the fragment's
 * arguments as an enum name. create() writes it, and the view model factory reads it back with
 * valueOf. For that reason the fragment has to be made through create() or given the same
 * argument.
 */
package app.payment.logpay

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.di.component.ManageLogPayAccountViewModelFactory
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.res.R

/** The screen that sends the user to their LogPay account's page at LogPay. */
class ManageLogPayAccountFragment : Fragment(R.layout.fragment_logpay) {
    private val viewModel: ManageLogPayAccountViewModel by viewModels {
        // A missing argument throws on the !!, and a name that is no PaymentMethodType throws in
        // valueOf. Both checks run when onViewCreated first reads viewModel to observe its state.
        ManageLogPayAccountViewModelFactory(LogPayRedirection(PaymentMethodType.valueOf(requireArguments().getString(TYPE)!!)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.logpay_title)!!.setText(R.string.logpay_manage_title)
        val action = view.findViewById<Button>(R.id.logpay_action)!!
        action.setText(R.string.logpay_manage_action)
        action.setOnClickListener { viewModel.openRedirect() }
        val status = view.findViewById<TextView>(R.id.logpay_status)!!
        viewModel.state.observe(viewLifecycleOwner) { state ->
            status.text = when (state) {
                ManageLogPayAccountViewModel.State.Ready -> ""
                ManageLogPayAccountViewModel.State.Completed -> getString(R.string.logpay_completed)
                ManageLogPayAccountViewModel.State.NotCompleted -> getString(R.string.logpay_not_completed)
            }
        }
    }

    companion object {
        private const val TYPE = "paymentMethodType"

        fun create(redirection: LogPayRedirection) =
            ManageLogPayAccountFragment().apply { arguments = bundleOf(TYPE to redirection.paymentMethodType.name) }
    }
}
