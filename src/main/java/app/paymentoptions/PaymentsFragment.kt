/*
 * Builds the payments screen: a list of payment sections, a bottom sheet of purchase options and
 * the navigation to each section's own screen. The fragment sends user input to PaymentsViewModel
 * and acts on what its streams emit. Item clicks, sheet clicks and toolbar clicks go into the view
 * model; its streams then drive list updates, loading, errors, the sheet, navigation and
 * analytics. Results posted under three known keys, such as from the promo dialog or the credits
 * and discounts screens, only make the view model reload.
 */
package app.paymentoptions

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.paymentoptions.databinding.FragmentPaymentBinding
import app.res.R
import base.BaseFragment
import base.ScreenInterface
import bottomoptions.ActionBuilder
import bottomoptions.OptionBuilder
import bottomoptions.showBottomOptions
import common.StringResIds
import destinations.CreditsDestination
import destinations.CardsDestination
import destinations.DiscountsDestination
import destinations.InvoicesDestination
import destinations.NavigationEvent
import destinations.PaypalDestination
import destinations.RedeemDestination
import destinations.TransactionsDestination
import insets.FitMode
import insets.WindowFitter
import navigation.navController
import observers.observe
import observers.observeErrors
import promo.ServiceCreditPromoDialog
import text.ErrorMessage
import tracking.ActionClicked
import tracking.BackPressed
import tracking.BackTapped
import tracking.BuyCreditsClicked
import tracking.CreditsTapped
import tracking.DiscountsTapped
import tracking.InvoicesTapped
import tracking.RedeemCodeClicked
import tracking.RedeemTapped
import tracking.ScreenViewed
import tracking.TransactionsTapped
import util.visibleOrInvisible

class PaymentsFragment : BaseFragment<FragmentPaymentBinding>(), ScreenInterface {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentBinding =
        FragmentPaymentBinding::inflate

    /**
     * Scoped to this fragment and built by PaymentsViewModelFactory, so it outlives view
     * recreation but not the fragment itself.
     */
    private val viewModel: PaymentsViewModel by viewModels { PaymentsViewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel(viewModel)

        // The app bar is fitted as elevated and the list as content; applyInsets runs last, after
        // both views are registered.
        WindowFitter(requireActivity().window).apply {
            fit(binding.appBar.appBarLayout) { FitMode.Elevated }
            fit(binding.recyclerView) { FitMode.Content }
            applyInsets()
        }

        Analytics.track(ScreenViewed)

        // Registered in onViewCreated with this fragment as lifecycle owner, so the listeners go
        // away with the fragment.
        observeResultBundles()
    }

    private fun observeResultBundles() {
        val resultKeys = listOf(
            "service_credit_promo_dialog_bundle",
            "credits-fragment-bundle",
            "personal-discounts-fragment-bundle"
        )

        // childFragmentManager is where showPromoDialog shows its dialog, so results from
        // fragments hosted here arrive on this side.
        resultKeys.forEach { resultKey ->
            childFragmentManager.setFragmentResultListener(resultKey, this) { requestKey, result ->
                onResultBundle(this, requestKey, result)
            }
        }
        // The screens opened from here are its siblings: they post to parentFragmentManager.
        resultKeys.forEach { resultKey ->
            parentFragmentManager.setFragmentResultListener(resultKey, this) { requestKey, result ->
                onResultBundle(this, requestKey, result)
            }
        }
    }

    override fun setUpToolbar(): Toolbar =
        binding.appBar.toolbarLayout.toolbar
            .apply { title = getString(StringResIds.paymentsTitle) }
            .apply { bindToolbarClicks(this) }

    /** The back arrow and the info item tell the view model, whose streams say what follows. */
    private fun bindToolbarClicks(toolbar: Toolbar) = with(toolbar) {
        setNavigationIcon(R.drawable.ic_payments_back)
        setNavigationContentDescription(R.string.payments_back)
        setNavigationOnClickListener { viewModel.onBackClicked() }
        inflateMenu(R.menu.payments)
        setOnMenuItemClickListener { viewModel.onInfoClicked(); true }
    }

    /**
     * Hardware back is only tracked here and navigates nowhere itself, unlike onBackTapped, which
     * fires a BACK event.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(BackPressed)
        return false
    }

    /**
     * One handler, viewModel::onItemClicked, serves both the list adapter and the bottom sheet, so
     * every item click, in the list or in the sheet, goes through the view model.
     */
    private fun bindViewModel(viewModel: PaymentsViewModel) {
        val handleClickEvent = viewModel::onItemClicked

        val adapter = PaymentItemsAdapter(handleClickEvent)

        observe(viewModel.paymentItems) { items -> adapter.setPaymentItems(items) }

        // An error's retry reloads the whole list rather than retrying a single call.
        observeErrors(viewModel.errors) { viewModel.reload() }
        observe(viewModel.purchaseOptions) { showPurchaseOptions(handleClickEvent, it) }

        val progressBar = binding.appBar.appProgressBar
        observe(viewModel.loading) { progressBar.visibleOrInvisible(it) }

        // Each click stream carries Unit; the handlers below track an analytics event and then
        // navigate, or show the promo dialog for info.
        observe(viewModel.creditsClicks, ::onCreditsTapped)
        observe(viewModel.discountsClicks, ::onDiscountsTapped)
        observe(viewModel.transactionsClicks, ::onTransactionsTapped)
        observe(viewModel.redeemClicks, ::onRedeemTapped)
        observe(viewModel.invoicesClicks, ::onInvoicesTapped)
        observe(viewModel.backClicks, ::onBackTapped)
        observe(viewModel.infoClicks, ::onInfoTapped)
        // Cards and PayPal navigate without any analytics event of their own.
        observe(viewModel.cardsClicks) { navController().navigate(CardsDestination) }
        observe(viewModel.paypalClicks) { navController().navigate(PaypalDestination) }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(binding.recyclerView.context, DividerItemDecoration.VERTICAL)
        )
    }

    /**
     * The sheet always has the redeem-code option first; buy credits is added only when the mapper
     * set buyCreditsItem, that is when the credit data has packages; the single action comes last.
     */
    private fun showPurchaseOptions(onClicked: (ClickEvent) -> Unit, purchaseOptions: PurchaseOptions) {
        showBottomOptions {
            option { addRedeemCodeOption(this, purchaseOptions, onClicked) }
            purchaseOptions.buyCreditsItem?.let { option { addBuyCreditsOption(this, it, onClicked) } }
            action { addAction(this) }
        }
    }

    private fun addBuyCreditsOption(
        builder: OptionBuilder,
        item: PaymentOptionItem,
        onClicked: (ClickEvent) -> Unit
    ) = with(builder) {
        icon(item.iconId)
        title(item.text)
        onClick { onBuyCreditsClicked(onClicked, item) }
    }

    /**
     * Tracking comes first, then the item's own ClickEvent goes to the view model, which decides
     * what happens next.
     */
    private fun onBuyCreditsClicked(onClicked: (ClickEvent) -> Unit, item: PaymentOptionItem) {
        Analytics.track(BuyCreditsClicked)
        onClicked(item.onClickEvent)
    }

    /**
     * The action only tracks ActionClicked; it sends nothing to the view model.
     */
    private fun addAction(builder: ActionBuilder) = with(builder) {
        title(ErrorMessage.fromRes(StringResIds.actionLabel))
        onClick { onActionClicked() }
    }

    private fun onActionClicked() =
        Analytics.track(ActionClicked)

    private fun addRedeemCodeOption(
        builder: OptionBuilder,
        purchaseOptions: PurchaseOptions,
        onClicked: (ClickEvent) -> Unit
    ) = with(builder) {
        icon(purchaseOptions.redeemCodeItem.iconId)
        title(purchaseOptions.redeemCodeItem.text)
        onClick { onRedeemCodeClicked(onClicked, purchaseOptions) }
    }

    private fun onInfoTapped(unit: Unit) = showPromoDialog()

    /**
     * Same pattern as buy credits: track, then forward the redeem item's ClickEvent to the view
     * model.
     */
    private fun onRedeemCodeClicked(onClicked: (ClickEvent) -> Unit, purchaseOptions: PurchaseOptions) {
        Analytics.track(RedeemCodeClicked)
        onClicked(purchaseOptions.redeemCodeItem.onClickEvent)
    }

    private fun onCreditsTapped(unit: Unit) {
        Analytics.track(CreditsTapped)
        navController().navigate(CreditsDestination)
    }

    private fun onDiscountsTapped(unit: Unit) {
        Analytics.track(DiscountsTapped)
        navController().navigate(DiscountsDestination)
    }

    private fun onTransactionsTapped(unit: Unit) {
        Analytics.track(TransactionsTapped)
        navController().navigate(TransactionsDestination)
    }

    private fun onRedeemTapped(unit: Unit) {
        Analytics.track(RedeemTapped)
        navController().navigate(RedeemDestination)
    }

    private fun onInvoicesTapped(unit: Unit) {
        Analytics.track(InvoicesTapped)
        navController().navigate(InvoicesDestination)
    }

    private fun onBackTapped(unit: Unit) {
        Analytics.track(BackTapped)
        // In-screen back is sent through the nav controller as a BACK event. It does not go
        // through onBackPressed.
        navController().navigate(NavigationEvent(NavigationEvent.Type.BACK))
    }

    /**
     * The request key and bundle content are not read; any result under a watched key triggers a
     * full reload.
     */
    private fun onResultBundle(fragment: PaymentsFragment, requestKey: String, result: Bundle) =
        fragment.viewModel.reload()

    /**
     * The tag check stops a second dialog when info is tapped again while one is showing,
     * including one restored by the child manager.
     */
    private fun showPromoDialog() {
        if (childFragmentManager.findFragmentByTag("ServiceCreditPromoDialog") == null) {
            ServiceCreditPromoDialog.create().show(childFragmentManager, "ServiceCreditPromoDialog")
        }
    }
}
