/*
 * Formats a payment method as display text; invoke always uses the SHORT style, so DETAILED needs
 * a direct call to format.
 */
package app.paypal

import sepa.PaymentMethod
import text.ErrorMessage

interface FormatPaymentMethodAction {
    fun format(paymentMethod: PaymentMethod, formatStyle: FormatStyle = FormatStyle.SHORT): ErrorMessage

    operator fun invoke(paymentMethod: PaymentMethod) = format(paymentMethod)

    enum class FormatStyle {
        SHORT,
        DETAILED,
    }
}
