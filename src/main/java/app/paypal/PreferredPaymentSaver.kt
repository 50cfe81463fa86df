package app.paypal

import sepa.PaymentMethod

interface PreferredPaymentSaver {
    fun savePreferredMethod(paymentMethod: PaymentMethod)
}
