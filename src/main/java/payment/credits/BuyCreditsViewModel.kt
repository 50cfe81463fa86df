/*
 * Loads the packages once at creation, holds the loaded state and a paying flag, and merges both
 * into the screen's view state. A package click replaces the selection. A pay click runs one
 * purchase at a time and reports the outcome through two buffered channels, and each message there
 * is read by a single collector. The PayPal availability fetched at start decides the payment
 * path.
 */
package payment.credits

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.paypal.CreditPackageNavigator
import app.paypal.FormatMoneyAction
import app.paypal.PaymentMethodsFetcher
import app.paypal.PaymentMethodAvailability
import app.paypal.PurchaseResult
import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import result.getOrNull
import sepa.PaymentMethod
import text.ErrorMessage

/**
 * Loads the credit packages on offer, keeps the one the user picked and buys it: with PayPal where
 * the server takes PayPal, else by debit from the user's SEPA account. Each completed payment is
 * one of [events]; a failed or cancelled one is one of [errors].
 */
class BuyCreditsViewModel(
    private val apiService: ApiService,
    private val paymentMethodTypes: PaymentMethodAvailability,
    private val paymentMethods: PaymentMethodsFetcher,
    private val sepaPurchase: CreditPackageNavigator,
    private val payPalPurchase: CreditPackageNavigator,
    private val formatMoney: FormatMoneyAction,
) : ViewModel() {
    private val state = MutableStateFlow<CreditsState>(CreditsState.Loading)
    private val paying = MutableStateFlow(false)
    private val errorChannel = Channel<ErrorMessage>(Channel.BUFFERED)
    private val eventChannel = Channel<Unit>(Channel.BUFFERED)
    private val errors = errorChannel.receiveAsFlow()
    private val events = eventChannel.receiveAsFlow()
    /**
     * For a loaded screen, the paying flag drives showProgress; Loading and Empty keep the value
     * they were built with.
     */
    private val viewState = combine(state, paying) { credits, paying ->
        when (val uiState = credits.toUiState(formatMoney)) {
            is BuyCreditsUiState.Loaded -> uiState.copy(showProgress = paying)
            else -> uiState
        }
    }

    init {
        viewModelScope.launch {
            val offered = apiService.getCreditPackages()
            // Any failure of the availability check counts as PayPal being unavailable, so
            // purchases fall back to SEPA.
            val paypalEnabled = runCatching { paymentMethodTypes.isAvailable(PaymentMethod.Type.PAYPAL).await() }.getOrDefault(false)
            // A failed request gives Empty plus an error message, and an empty list gives Empty
            // with no message. Otherwise the first package starts selected, e.g. an offer of [A,
            // B] selects A.
            state.value = when {
                offered !is RideCreationResult.Success -> CreditsState.Empty.also { errorChannel.send(ErrorMessage(R.string.generic_error)) }
                offered.value.isEmpty() -> CreditsState.Empty
                else -> CreditsState.Loaded(paypalEnabled, offered.value.first(), offered.value)
            }
        }
    }

    fun viewState(): Flow<BuyCreditsUiState> = viewState

    fun errors(): Flow<ErrorMessage> = errors

    fun events(): Flow<Unit> = events

    fun onPackageClicked(creditPackage: ApiOfferedCreditPackage) =
        state.observeState { state.value = it.copy(selectedPackage = creditPackage) }

    /** Pays for the selected package from [payload], the screen; ignored while a payment runs. */
    fun onPayClicked(payload: Fragment) = state.observeState { loaded ->
        if (paying.value) return@observeState
        // The flag is set before launching, so a second click that arrives before the coroutine
        // runs is already ignored.
        paying.value = true
        viewModelScope.launch {
            val result = pay(payload, loaded)
            // The flag is cleared before the outcome is sent, so the button is enabled again by
            // the time the message or event arrives.
            paying.value = false
            when (result) {
                is PurchaseResult.Completed -> eventChannel.send(Unit)
                PurchaseResult.Cancelled -> errorChannel.send(ErrorMessage(R.string.ride_sales_error_cancelled))
                is PurchaseResult.Failed -> errorChannel.send(result.message ?: ErrorMessage(R.string.ride_sales_error_generic))
            }
        }
    }

    private suspend fun pay(host: Fragment, loaded: CreditsState.Loaded): PurchaseResult {
        val creditPackage = loaded.selectedPackage
        if (loaded.paypalEnabled) {
            return payPalPurchase.purchase(host, creditPackage.id, creditPackage.price.amount, PaymentMethod.PayPal).await()
        }
        // If the stored methods can't be fetched, the failure carries no message and onPayClicked
        // shows the generic one.
        val methods = paymentMethods.fetch().getOrNull() ?: return PurchaseResult.Failed(null)
        // The first SEPA account in the fetched list pays, e.g. [card, SEPA x, SEPA y] debits x.
        val sepa = methods.filterIsInstance<PaymentMethod.SepaAccount>().firstOrNull()
            ?: return PurchaseResult.Failed(ErrorMessage(R.string.buy_credits_no_sepa_account))
        return sepaPurchase.purchase(host, creditPackage.id, creditPackage.price.amount, sepa).await()
    }
}
