/*
 * Builds the payment items offered to the user by fetching the bootstrap response first and then
 * running a series of checks against it, but only when the fetch succeeds. Each check yields
 * either an item or null, so a disabled or unavailable option drops out rather than failing the
 * whole load. Only bootstrap failures are returned to the caller as errors. Failures of the later
 * API calls are logged and turned into false, an empty list or null. The checks run one after
 * another in a fixed order, each awaiting its own call.
 */
package app.paymentoptions

import bootstrap.BootstrapRepository
import com.ioki.lib.api.v1.models.ApiBootstrapResponse
import com.ioki.lib.api.v1.models.ApiProvider
import coroutines.awaitIoki
import errors.ErrorResult
import logging.logError
import logging.logWarning
import sepa.CreditBalance
import sepa.PaymentMethod
import paypal.IsPaymentMethodTypeEnabledAction
import paypal.TicketShopState
import result.OperationResult
import result.getOrNull
import result.success
import app.api.service.ApiService
import app.api.service.fold
import app.api.service.foldOrNull
import app.api.service.logFailure
import user.GetUserProfileAction

/**
 * The TicketShopState dependency is used only to format the fetched personal discount list into a
 * PassesItem.
 */
class PaymentOptionsLoader(
    private val iokiService: ApiService,
    private val bootstrapRepository: BootstrapRepository,
    private val isPaymentMethodTypeEnabledAction: IsPaymentMethodTypeEnabledAction,
    private val personalDiscountsFormatter: TicketShopState,
    private val getUserProfileAction: GetUserProfileAction
) : PaymentItemsSource {

    override suspend fun load(): OperationResult<ErrorResult, PaymentItemsSource.PaymentItemsData> {
        val paymentOptionsResult = bootstrapRepository.fetch()
        // Maps each bootstrap outcome either to the response or to an early error return. Offline
        // gives an offline error, Timeout and Maintenance give a generic one, and other server
        // failures use their attached error when there is one, otherwise a generic one.
        val apiBootstrapResponse = when (paymentOptionsResult) {
            BootstrapRepository.Result.Failure.Offline -> return ErrorResult.offline()
            // Maintenance must stay above the broader Server type check, since when takes the
            // first matching branch; swapping them would send maintenance into the error-mapping
            // branch.
            BootstrapRepository.Result.Failure.Timeout -> return ErrorResult.generic()
            is BootstrapRepository.Result.Failure.Server.Maintenance -> return ErrorResult.generic()
            is BootstrapRepository.Result.Success -> paymentOptionsResult.response
            is BootstrapRepository.Result.Failure.Server -> return paymentOptionsResult.error?.let {
                ErrorResult.fromError(it)
            } ?: ErrorResult.generic()
        }

        // The helpers from here on handle their own API failures by yielding null or a fallback
        // value, so a successful bootstrap leads to a success result.
        val sepaDebitPayment = checkSepaDebitEnabled()
        val cardPayment = checkCardPaymentEnabled()
        val personalDiscounts = buildPaymentMethodsState(apiBootstrapResponse)
        val serviceCreditOptions = buildServiceCreditsState(apiBootstrapResponse)
        val paypalPayment = checkPaypalEnabled()
        // The LogPay check depends only on the provider reached through the bootstrap response and
        // on the user's verification state.
        val logpayAccount =
            checkLogpayProviderEnabled(apiBootstrapResponse.d())

        return success(
            PaymentItemsSource.PaymentItemsData(
                sepaDebitPayment,
                cardPayment,
                personalDiscounts,
                serviceCreditOptions,
                paypalPayment,
                logpayAccount
            )
        )
    }

    /**
     * The SEPA, card, PayPal and service credit checks share one pattern: the enabled action for
     * the type is awaited and mapped to its item or to null.
     */
    private suspend fun checkSepaDebitEnabled(): PaymentItemsSource.SepaItem? =
        if (isPaymentMethodTypeEnabledAction.execute(PaymentMethod.Type.SEPA_DEBIT).awaitIoki()) {
            PaymentItemsSource.SepaItem
        } else {
            null
        }

    private suspend fun checkCardPaymentEnabled(): PaymentItemsSource.CardsItem? =
        if (isPaymentMethodTypeEnabledAction.execute(PaymentMethod.Type.CARD).awaitIoki()) {
            PaymentItemsSource.CardsItem
        } else {
            null
        }

    private suspend fun buildPaymentMethodsState(apiBootstrapResponse: ApiBootstrapResponse):
            PaymentItemsSource.PassesItem? {
        // Two gates must both pass before personal discounts are fetched: a flag reached through
        // the bootstrap response, then a non-empty getCreditPackages result. Failing either gives
        // no PassesItem at all rather than an empty one.
        if (!apiBootstrapResponse.d().d().g()) {
            return null
        }
        if (!loadPersonalDiscountTypes()) {
            return null
        }

        return loadPersonalDiscounts()
    }

    /**
     * True only for a successful, non-empty response; each failure kind is logged at its own level
     * and treated as false.
     */
    private suspend fun loadPersonalDiscountTypes() =
        iokiService.getCreditPackages().fold(
            onSuccess = { it.isNotEmpty() },
            onFailure = {
                logFailure(it) { "error on loading PersonalDiscountTypes" }
                return@fold false
            },
            onServerError = { logWarning(it.error); return@fold false },
            onOfflineError = { logError(it.error); return@fold false }
        )

    private suspend fun loadPersonalDiscounts(): PaymentItemsSource.PassesItem {
        val result = iokiService.getPaymentSettings()
        // Any failure falls back to an empty list, so a PassesItem is still produced, formatted
        // from no entries.
        val myPersonalDiscounts = result.fold(
            onSuccess = {
                it
            },
            onFailure = {
                logFailure(it) { "error on loading MyPersonalDiscount" }

                return@fold emptyList()
            },
            onServerError = { logWarning(it.error); return@fold emptyList() },
            onOfflineError = { logError(it.error); return@fold emptyList() }
        )

        return PaymentItemsSource.PassesItem(personalDiscountsFormatter.format(myPersonalDiscounts))
    }

    private suspend fun checkPaypalEnabled() =
        if (isPaymentMethodTypeEnabledAction.execute(PaymentMethod.Type.PAYPAL).awaitIoki()) {
            PaymentItemsSource.PaypalItem
        } else {
            null
        }

    private suspend fun buildServiceCreditsState(apiBootstrapResponse: ApiBootstrapResponse): PaymentItemsSource.CreditItem? =
        if (isPaymentMethodTypeEnabledAction.execute(PaymentMethod.Type.SERVICE_CREDITS)
                .awaitIoki()
        ) {
            // The CreditItem is built even when loading the balance fails, in which case its
            // balance is null.
            buildCreditOptionsState(apiBootstrapResponse)
        } else {
            null
        }

    private suspend fun buildCreditOptionsState(apiBootstrapResponse: ApiBootstrapResponse):
            PaymentItemsSource.CreditItem {

        // A null anywhere in this chain counts as false, as does an empty list.
        val hasCreditPackages =
            apiBootstrapResponse.d().c()?.a()?.isNotEmpty() == true
        return PaymentItemsSource.CreditItem(loadCreditPackages(), hasCreditPackages)
    }

    // Sums up the balances of all purchased packages that still have credit left.
    private suspend fun loadCreditPackages(): CreditBalance? {
        val creditPackagesResult = iokiService.getPaymentMethods()
        // Entries whose it.a().a() value is zero or less are dropped before combining. For
        // example, values 500, 0 and 200 leave two balances that are joined with plus. When
        // nothing is left, reduceOrNull gives null, the same result as a failure.
        return creditPackagesResult.foldOrNull(
            onSuccess = {
                it.filter { it.a().a() > 0 }
                    .map { creditPackage ->
                        CreditBalance(
                            creditPackage.a().a(),
                            creditPackage.a().b()
                        )
                    }
                    .reduceOrNull { accumulated, creditBalance ->
                        accumulated.plus(
                            creditBalance
                        )
                    }
            },
            onFailure = {
                logFailure(it) { "error on loading credit packages" }
                return@foldOrNull null
            },
            onServerError = { logWarning(it.error); return@foldOrNull null },
            onOfflineError = { logError(it.error); return@foldOrNull null }
        )
    }

    private suspend fun checkLogpayProviderEnabled(provider: ApiProvider): PaymentItemsSource.LogPayAccountItem? =
        if (isLogpayProviderReady(provider) && isUserVerified()) {
            PaymentItemsSource.LogPayAccountItem
        } else {
            null
        }

    /**
     * A failed profile lookup counts as not verified.
     */
    private suspend fun isUserVerified(): Boolean =
        getUserProfileAction.execute().getOrNull()?.isVerified ?: false

    // The provider has to be LogPay and offer at least one entry in its list.
    private fun isLogpayProviderReady(provider: ApiProvider): Boolean =
        provider.h() == ApiProvider.a_2.LOGPAY &&
            provider.e().isNullOrEmpty().not()
}
