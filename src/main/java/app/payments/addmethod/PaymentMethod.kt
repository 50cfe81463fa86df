package app.payments.addmethod

import sepa.PaymentMethod as PaymentMethodModel
import text.ErrorMessage

/**
 * One of the user's payment methods, with the label it is shown under.
 */
data class PaymentMethod(val name: ErrorMessage, val paymentMethod: PaymentMethodModel)
