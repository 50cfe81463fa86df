/*
 * Builds its view from fragment_redeem without a generated binding and finds views by id on
 * demand. A promo code tap goes to the redeem view model, whose state drives the progress bar and
 * a sliding result panel. Each redeemed code clears the entry field and sends fragment results
 * naming which balances changed. The voucher part is wired only after a coroutine tied to the
 * view's lifecycle fetches the current user. It then gets a per-user component and view model with
 * its own panel and code list.
 */
package feature.redeem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewbinding.ViewBinding
import app.api.service.RideCreationResult
import app.di.DaggerComponentFactory
import app.di.PanelAnimations
import app.di.ScreenViewModel
import app.paypal.ServiceLocator
import app.res.AppContext
import app.res.R
import base.BaseFragment
import common.NetworkModule
import destinations.NavigationEvent
import flows.observe
import kotlinx.coroutines.launch
import locale.LocaleModule
import modules.CacheModule
import navigation.navController
import redeemdata.Redemption
import storage.DataModule
import storage.StorageModule
import strings.PaymentStrings
import text.ErrorMessage
import util.visibleOrInvisible

/**
 * The redeem screen, opened from the payment options: a promo code, redeemed through
 * RedeemComponent's view model, and the signed-in user's voucher codes (their entry and the list
 * of codes redeemed) through DaggerComponentFactory's. The payment options reload what a code gave.
 */
class RedeemFragment : BaseFragment<ViewBinding>() {
    /**
     * The attach flag is ignored: the root is always inflated detached, and the lambda-built
     * ViewBinding returns that view as its root.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding = { inflater, parent, _ ->
        val root = inflater.inflate(R.layout.fragment_redeem, parent, false)
        ViewBinding { root }
    }

    /**
     * Created lazily on first access and scoped to this fragment. The initializer runs only when
     * no stored view model exists, building a RedeemComponent from app-wide singletons and taking
     * its view model from get().
     */
    private val viewModel: RedeemViewModel by viewModels {
        viewModelFactory {
            initializer {
                RedeemComponent.builder().setHost(AppContext.get()).setStorage(DataModule.get())
                    .setRepository(ServiceLocator.get()).setNetwork(NetworkModule.get()).build().get()
            }
        }
    }

    /**
     * Searches below binding.root and asserts non-null, so a missing id throws
     * NullPointerException. V is not checked at the lookup, so asking for the wrong type throws
     * ClassCastException where the result is used.
     */
    private fun <V : View> find(id: Int): V = binding.root.findViewById(id)!!

    override fun setUpToolbar(): Toolbar = find<Toolbar>(R.id.toolbar_layout).apply {
        title = getString(PaymentStrings.redeemCode)
        setNavigationIcon(R.drawable.ic_payments_back)
        setNavigationContentDescription(R.string.payments_back)
        // A tap on the navigation icon goes through the nav controller as a BACK event.
        setNavigationOnClickListener { navController().navigate(NavigationEvent(NavigationEvent.Type.BACK)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = find<EditText>(R.id.redeem_code)
        // Reads the field when called, so the button and the panel's Retry both submit the text as
        // it stands at that moment.
        val redeem = { viewModel.redeem(RedeemAction(code.text.toString())) }
        // Retry resubmits the code. OK resets the view model to Idle, and the state observer then
        // hides the panel.
        val panel = Panel(find(R.id.redeem_panel), redeem, viewModel::reset)
        find<View>(R.id.redeem_button).setOnClickListener { redeem() }
        // The progress bar shows only for Loading. Redeemed shows the granted lines without Retry,
        // and Failed offers Retry only when its flag says so. Idle and Loading hide the panel, so
        // a new redeem slides out an old result before the next one appears.
        observe(viewModel.state) { state ->
            find<View>(R.id.app_progress_bar).visibleOrInvisible(state == RedeemState.Loading)
            when (state) {
                is RedeemState.Redeemed -> panel.show(StringIds.strSuccess, state.lines).also { panel.retry(false) }
                is RedeemState.Failed -> panel.show(StringIds.strErrorTitle, listOf(state.message)).also { panel.retry(state.retry) }
                else -> panel.hide()
            }
        }
        // Each redeemed code clears the entry field; the emitted code itself is not read.
        observe(viewModel.codesFlow) { code.text.clear() }
        // The result is cast to Redemption. Credits and a pass each send their own fragment
        // result, so a code that gives both notifies both listeners.
        observe(viewModel.resultFlow) { redemption ->
            if ((redemption as Redemption).credits != null) setFragmentResult(CREDITS_RESULT, Bundle())
            if (redemption.pass != null) setFragmentResult(DISCOUNTS_RESULT, Bundle())
        }
        // The coroutine is cancelled with the view, so vouchers are never bound to a destroyed
        // view. On any non-Success result nothing is bound, and the voucher section is not made
        // visible here.
        viewLifecycleOwner.lifecycleScope.launch {
            val user = DataModule.get().apiService().getCurrentUser()
            if (user is RideCreationResult.Success) bindVouchers(user.value.id)
        }
    }

    /** The voucher codes are the user's own: they show once the backend has said who the user is. */
    private fun bindVouchers(userId: String) {
        // The user id reaches the component through a lambda given to setParent, and each call
        // builds a fresh component.
        val contract = DaggerComponentFactory.builder().setParent { userId }.setHost(AppContext.get())
            .setSettings(LocaleModule.get()).setDispatcher(CacheModule.get()).setStorage(DataModule.get())
            .setNetwork(StorageModule.get()).build()
        // With this fragment as owner, ViewModelProvider uses the factory only when no
        // ScreenViewModel is stored yet. Otherwise it returns the stored one.
        val vouchers = ViewModelProvider(this, viewModelFactory { initializer { contract.viewModel } })[ScreenViewModel::class.java]
        val panel = Panel(find(R.id.voucher_panel), vouchers::submit, vouchers::dismiss)
        // Each edit pushes the current text to the view model, so the button's submit passes no
        // argument.
        find<EditText>(R.id.voucher_code).doAfterTextChanged { vouchers.setCode(it.toString()) }
        find<View>(R.id.voucher_button).setOnClickListener { vouchers.submit() }
        // On each emission the list text is rebuilt from the component's list supplier, one row
        // per line; the emitted value itself is not read.
        observe(vouchers.codesFlow) { find<TextView>(R.id.redeem_codes).text = contract.listSupplier.rows().joinToString("\n") }
        // A null emission counts as not empty and hides the empty hint.
        observe(vouchers.emptyFlow) { find<View>(R.id.redeem_codes_empty).isVisible = it == true }
        // This shares the progress bar with the promo state observer, so whichever emits last
        // decides whether it shows.
        observe(vouchers.loadingFlow) { find<View>(R.id.app_progress_bar).visibleOrInvisible(it == true) }
        // Success and error each show as a single line after a cast to ErrorMessage, which throws
        // for any other type.
        observe(vouchers.successFlow) { panel.show(StringIds.strSuccess, listOf(it as ErrorMessage)) }
        observe(vouchers.errorsFlow) { panel.show(StringIds.strErrorTitle, listOf(it as ErrorMessage)) }
        // A null emission hides Retry.
        observe(vouchers.retryFlow) { panel.retry(it == true) }
        observe(vouchers.dismissFlow) { panel.hide() }
        observe(vouchers.messageFlow) { showMessage(it as ErrorMessage) }
        // A voucher redemption notifies both the credits and the passes listeners, since what it
        // gave is not inspected here.
        observe(vouchers.redeemedFlow) {
            setFragmentResult(CREDITS_RESULT, Bundle())
            setFragmentResult(DISCOUNTS_RESULT, Bundle())
        }
        // Made visible only after every observer above is wired.
        find<View>(R.id.voucher_section).isVisible = true
    }

    /** A panel that slides in with a title and lines, OK and, where offered, Retry. */
    private class Panel(private val root: View, retry: () -> Unit, close: () -> Unit) {
        /**
         * The click handler is set once here; retry() only toggles the button's visibility.
         */
        private val retryButton = root.findViewById<View>(R.id.panel_retry)!!.apply { setOnClickListener { retry() } }

        init {
            root.findViewById<View>(R.id.panel_close)!!.setOnClickListener { close() }
        }

        fun show(title: Int, lines: List<ErrorMessage>) {
            root.findViewById<TextView>(R.id.panel_title)!!.setText(title)
            // Each line is resolved against the panel's context, and the lines are joined with
            // newlines; an empty list leaves the body empty.
            root.findViewById<TextView>(R.id.panel_body)!!.text = lines.joinToString("\n") { it.resolve(root.context) }
            // Cancelling a running animation first lets a show interrupt a slide-out that is still
            // in progress.
            root.animate().cancel()
            PanelAnimations.slideIn(root)
        }

        fun retry(offered: Boolean) {
            retryButton.isVisible = offered
        }

        fun hide() {
            // Slides out only a visible panel, so hiding an already hidden one, as on each Idle or
            // Loading state, starts no animation.
            if (root.isVisible) PanelAnimations.slideOut(root)
        }
    }

    private companion object {
        /** The results the payment options reload on: the credit balance, and the passes. */
        const val CREDITS_RESULT = "credits-fragment-bundle"
        /**
         * Both results are sent with empty bundles: only the key carries meaning, and it has to
         * match the key each listener registers.
         */
        const val DISCOUNTS_RESULT = "personal-discounts-fragment-bundle"
    }
}
