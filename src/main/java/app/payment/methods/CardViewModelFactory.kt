/*
 * Builds a PaymentMethodsStore from a payment-method stream source and a removal action, and
 * returns it typed only as a PaymentMethodsRepository, not as a view model.
 */
package app.payment.methods

import app.paypal.PaymentMethodStreamSource
import app.payment.actions.RemovePaymentMethodAction

internal class CardViewModelFactory {

    fun createViewModel(
        streamPaymentMethodsAction: PaymentMethodStreamSource,
        removePaymentMethodAction: RemovePaymentMethodAction
    ): PaymentMethodsRepository {
        return PaymentMethodsStore(
            streamPaymentMethodsAction = streamPaymentMethodsAction,
            removePaymentMethodAction = removePaymentMethodAction
        )
    }
}
