/*
 * Turns each successful emission of the payment method stream into PaymentsData: the methods whose
 * screen type is in types, plus the preferred one chosen among them. Other emissions are dropped.
 */
package app.payments.usecases

import app.payment.methods.Success
import app.paypal.FindPreferredPaymentMethodAction
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.paypal.PaymentMethodStreamSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import sepa.PaymentMethod

/**
 * The user's stored payment methods of the kinds on offer, each time they change, with the
 * preferred one among them.
 */
class StreamPaymentsDataAction(
    private val paymentMethodStreamSource: PaymentMethodStreamSource,
    private val findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction,
) {
    operator fun invoke(types: List<PaymentMethodType>): Flow<PaymentsData> =
        paymentMethodStreamSource()
            .filterIsInstance<Success<List<PaymentMethod>>>()
            .map { loaded ->
                val methods = loaded.list.filter { it.type() in types }
                PaymentsData(methods, findPreferredPaymentMethodAction(methods))
            }

    /**
     * Only cards and SEPA accounts map to a type, and any other method gives null. Since types
     * holds no null, every other kind of method is left out, even when Paypal is in types.
     */
    private fun PaymentMethod.type() = when (this) {
        is PaymentMethod.Card -> PaymentMethodType.CreditCard
        is PaymentMethod.SepaAccount -> PaymentMethodType.Sepa
        else -> null
    }

    data class PaymentsData(val addedPaymentMethods: List<PaymentMethod>, val selectedPaymentMethod: PaymentMethod?)
}
