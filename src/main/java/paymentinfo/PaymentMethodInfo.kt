package paymentinfo

import sepa.PaymentMethod
import text.ErrorMessage

/** A payment method as the payment box lists it: the method and its [text]. */
data class PaymentMethodInfo(val paymentMethod: PaymentMethod, val text: ErrorMessage)
