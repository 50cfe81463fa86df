package app.paypal

import sepa.PaymentMethod

interface PreferredPaymentSaver {
    fun savePreferredMethod(paymentMethod: PaymentMethod)

    /**
     * With no method chosen, the saved preference stays as it is.
     */
    operator fun invoke(paymentMethod: PaymentMethod?) {
        paymentMethod?.let { savePreferredMethod(it) }
    }
}
