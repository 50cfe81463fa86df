/*
 * Saves a preferred payment method by passing it unchanged to the injected
 * PreferredPaymentMethodStore's save call.
 */
package app.paypal

import repository.PreferredPaymentMethodStore
import sepa.PaymentMethod

class PreferredPaymentSaverImpl(
    private val preferredPaymentMethodRepository: PreferredPaymentMethodStore
) : PreferredPaymentSaver {
    override fun savePreferredMethod(paymentMethod: PaymentMethod) {
        preferredPaymentMethodRepository.save(paymentMethod)
    }
}
