/*
 * Shows the amount owed on failed payments, with their rows and count, and lets the user pick a
 * stored payment method and pay. In onViewCreated each view model stream is subscribed on the main
 * thread and updates local flags. update() then recomputes the method label, and whether Pay is
 * enabled, from those flags. Stored methods come from a coroutine. Taps go to the view model: its
 * openPaymentMethodSingle opens the choice dialog, and its confirmPaymentSingle starts the
 * issuer's confirmation, whose answer returns through onActivityResult.
 */
package app.failedpayment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.paypal.ServiceLocator
import app.res.R
import failedpaymentdata.GetFailedPaymentDataAction
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import money.PayOutstandingMoneyAction
import result.getOrNull
import sepa.PaymentMethod
import storage.DataModule
import text.ErrorMessage

/**
 * The failed payment screen (a plain Fragment): the amount left open and its payments, the method
 * to pay with (tapping it opens the choice of the user's stored methods) and the pay button.
 */
class FailedPaymentFragment : Fragment(R.layout.failed_payment) {
    /**
     * Built by the viewModels factory the first time it is needed. One PayOutstandingMoneyAction
     * instance fills both of the last two constructor parameters, and the same money formatter is
     * shared with the row formatter.
     */
    private val viewModel: BaseFailedPaymentViewModel by viewModels {
        viewModelFactory {
            initializer<BaseFailedPaymentViewModel> {
                val api = DataModule.get().apiService()
                val formatMoney = ServiceLocator.get().formatMoneyAction()
                val payment = PayOutstandingMoneyAction(api)
                FailedPaymentViewModel(GetFailedPaymentDataAction(api), formatMoney, FailedPaymentListItemFormatter(formatMoney), payment, payment)
            }
        }
    }
    /**
     * Holds the view's subscriptions. onDestroyView clears it instead of disposing it, so a later
     * view can add to it again.
     */
    private val disposables = CompositeDisposable()
    private var methods = emptyList<PaymentMethod>()
    private var method: PaymentMethod? = null
    private var ready = false
    /**
     * Starts true so Pay stays disabled until stateChanges first reports false.
     */
    private var busy = true
    private var paid = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Delivers each stream on the main thread, where the views are changed.
        val main = Schedulers.from(ContextCompat.getMainExecutor(requireContext()))
        val methodButton = view.findViewById<TextView>(R.id.failed_payment_method)!!
        val payButton = view.findViewById<TextView>(R.id.failed_payment_pay)!!
        fun show(id: Int, text: ErrorMessage) { view.findViewById<TextView>(id)!!.text = text.resolve(requireContext()) }
        fun update() {
            methodButton.text = method?.let { ServiceLocator.get().formatPaymentMethodAction()(it).resolve(requireContext()) }
                ?: getString(R.string.failed_payment_choose_method)
            // Pay is enabled only when the amount is loaded, nothing is running, nothing is paid
            // yet and a method is set. For example, a loaded amount with no stored methods still
            // leaves it disabled.
            payButton.isEnabled = ready && !busy && !paid && method != null
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A failed fetch gives null, which becomes an empty list. Then both the preferred
            // method and the first one are null, and the button asks for a choice.
            methods = ServiceLocator.get().paymentMethodsFetcher().fetch().getOrNull().orEmpty()
            method = ServiceLocator.get().findPreferredPaymentMethodAction()(methods) ?: methods.firstOrNull()
            update()
        }
        disposables += viewModel.formattedAmountSingle.observeOn(main).subscribe { amount ->
            show(R.id.failed_payment_amount, amount)
            // The amount arriving is what marks the load as done, both for Pay and for the retry
            // button.
            ready = true
            update()
        }
        disposables += viewModel.itemCountSingle.observeOn(main).subscribe { count ->
            view.findViewById<TextView>(R.id.failed_payment_count)!!.text = resources.getQuantityString(R.plurals.failed_payment_count, count, count)
        }
        disposables += viewModel.listItemsSingle.observeOn(main).subscribe { items ->
            val list = view.findViewById<LinearLayout>(R.id.failed_payment_items)!!
            items.forEach { item -> list.addView(TextView(requireContext()).apply { text = item.resolve(context) }) }
        }
        disposables += viewModel.stateChanges.observeOn(main).subscribe { isBusy ->
            busy = isBusy
            view.findViewById<View>(R.id.failed_payment_busy)!!.visibility = if (isBusy) View.VISIBLE else View.GONE
            update()
        }
        // A message before the payments are shown is the load's error: Retry opens the screen anew.
        val retry = view.findViewById<View>(R.id.failed_payment_retry)!!
        // Puts a fresh instance in this fragment's container, so every load starts again.
        retry.setOnClickListener { parentFragmentManager.beginTransaction().replace(id, FailedPaymentFragment()).commit() }
        disposables += viewModel.messageObservable.observeOn(main).subscribe { message ->
            show(R.id.failed_payment_message, message)
            // Retry shows only for a message that arrives before the amount; later messages hide
            // it.
            retry.isVisible = !ready
        }
        disposables += viewModel.paidSingle.observeOn(main).subscribe { _ ->
            paid = true
            update()
        }
        disposables += viewModel.openPaymentMethodSingle.observeOn(main).subscribe { current -> chooseMethod(current) { update() } }
        // Passes this fragment and the request code so the answer comes back through
        // onActivityResult; the returned Boolean is not used.
        disposables += viewModel.confirmPaymentSingle.observeOn(main).subscribe { confirm -> confirm(this, REQUEST_CONFIRMATION) }
        // With no method set, the tap sends nothing.
        methodButton.setOnClickListener { method?.let { viewModel.onClickEvent(ClickEvent.PaymentMethodClicked(it)) } }
        payButton.setOnClickListener { method?.let { viewModel.onPayClicked(this, it) } }
    }

    private fun chooseMethod(current: PaymentMethod, chosen: () -> Unit) {
        // Labels are formatted the same way as the method button. indexOf gives -1 for a method
        // missing from the list, which leaves no item checked.
        val labels = methods.map { ServiceLocator.get().formatPaymentMethodAction()(it).resolve(requireContext()) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.failed_payment_choose_method)
            .setSingleChoiceItems(labels.toTypedArray(), methods.indexOf(current)) { dialog, which ->
                method = methods[which]
                chosen()
                dialog.dismiss()
            }
            .show()
    }

    @Deprecated("The card issuer's confirmation answers as an activity result")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and data go on; the result code is dropped.
        viewModel.onActivityResult(requestCode, data)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private companion object {
        const val REQUEST_CONFIRMATION = 3001
    }
}
