/*
 * Resolves where to go to add a payment method of a given type, giving either a destination or a
 * payment error; invoke forwards to routePaymentMethod.
 */
package app.paypal

import navigation.Destination
import paymenterror.PaymentError
import result.OperationResult

interface GetAddPaymentMethodScreenAction {
    suspend fun routePaymentMethod(paymentMethodType: PaymentMethodType): OperationResult<PaymentError, Destination>

    suspend operator fun invoke(paymentMethodType: PaymentMethodType) = routePaymentMethod(paymentMethodType)

    enum class PaymentMethodType {
        CreditCard,
        Sepa,
        Paypal,
    }
}
