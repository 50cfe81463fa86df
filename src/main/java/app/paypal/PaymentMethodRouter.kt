/*
 * Picks the add-payment-method screen for a requested type from the provider value in the
 * bootstrap response. Stripe leads straight to the SEPA or credit-card destination. LogPay first
 * checks whether the user has an account and then chooses between a LogPay payment-method
 * destination and a registration destination. Combinations with no route log an error and return a
 * failure.
 */
package app.paypal

import bootstrap.BootstrapRepository
import com.ioki.lib.api.v1.models.ApiProvider
import logging.LogLevel
import logging.Logger
import navigation.AddCreditCardDestination
import navigation.AddSepaDestination
import paymenterror.PaymentError
import result.OperationResult.OperationFailure
import result.OperationResult.OperationSuccess
import result.success

class PaymentMethodRouter(
    private val bootstrapRepository: BootstrapRepository,
    private val userHasLogPayAccountAction: UserHasLogPayAccountAction
) : GetAddPaymentMethodScreenAction {

    /**
     * A non-success bootstrap result or a null response reaches the elvis branch and yields
     * PaymentError.failure().
     */
    override suspend fun routePaymentMethod(paymentMethodType: GetAddPaymentMethodScreenAction.PaymentMethodType) =
        (bootstrapRepository.fetch() as? BootstrapRepository.Result.Success)?.response?.let { bootstrapResponse ->
            when (paymentMethodType) {
                // PayPal has no Stripe route; only LogPay leads to a destination.
                GetAddPaymentMethodScreenAction.PaymentMethodType.Paypal -> when (bootstrapResponse.d().h()) {
                    ApiProvider.a_2.LOGPAY -> checkLogPayAccount(paymentMethodType)
                    ApiProvider.a_2.NONE,
                    ApiProvider.a_2.STRIPE -> logNoDestination(paymentMethodType)
                }
                GetAddPaymentMethodScreenAction.PaymentMethodType.Sepa -> when (bootstrapResponse.d().h()) {
                    ApiProvider.a_2.STRIPE -> success(AddSepaDestination)
                    ApiProvider.a_2.LOGPAY -> checkLogPayAccount(paymentMethodType)
                    ApiProvider.a_2.NONE -> {
                        logNoDestination(paymentMethodType)
                    }
                }
                GetAddPaymentMethodScreenAction.PaymentMethodType.CreditCard -> when (bootstrapResponse.d().h()) {
                    ApiProvider.a_2.STRIPE -> success(AddCreditCardDestination)
                    ApiProvider.a_2.LOGPAY -> checkLogPayAccount(paymentMethodType)
                    ApiProvider.a_2.NONE -> logNoDestination(paymentMethodType)
                }
            }
        } ?: PaymentError.failure()

    /**
     * Calls the account-check action. On success it wraps the chosen destination in
     * OperationSuccess; on failure it returns LogPayAccountCheckFailed and drops the original
     * error.
     */
    private suspend fun checkLogPayAccount(paymentMethodType: GetAddPaymentMethodScreenAction.PaymentMethodType) =
        when (val userHasLogPayAccountAction = userHasLogPayAccountAction()) {
            is OperationSuccess -> OperationSuccess(
                if (userHasLogPayAccountAction.value) {
                    logPayPaymentMethodDestination(paymentMethodType)
                } else {
                    logPayRegistrationDestination(paymentMethodType)
                }
            )
            is OperationFailure -> {
                OperationFailure(PaymentError.LogPayAccountCheckFailed)
            }
        }

    /**
     * Logs only when the ERROR level is enabled; both branches return the same failure.
     */
    private fun logNoDestination(paymentMethodType: GetAddPaymentMethodScreenAction.PaymentMethodType) =
        if (Logger.isEnabled(LogLevel.ERROR)) {
            Logger.log(this, "No possible destination for: $paymentMethodType", null)
            PaymentError.failure()
        } else {
            PaymentError.failure()
        }
}
