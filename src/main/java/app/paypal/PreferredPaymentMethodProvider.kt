/*
 * Chooses the preferred payment method by passing the same collection and regular-ride flag to the
 * preferred payment method store, which makes the choice.
 */
package app.paypal

import repository.PreferredPaymentMethodStore
import sepa.PaymentMethod

class PreferredPaymentMethodProvider(private val preferredPaymentMethodRepository: PreferredPaymentMethodStore) :
    FindPreferredPaymentMethodAction {
    override fun selectPreferred(
        paymentMethods: Collection<PaymentMethod>,
        regularRidePreferred: Boolean
    ) = preferredPaymentMethodRepository.selectPreferred(paymentMethods, regularRidePreferred)
}
