package app.paypal

import sepa.PaymentMethod
import text.ErrorMessage

interface FormatPaymentMethodAction {
    fun format(paymentMethod: PaymentMethod, formatStyle: FormatStyle = FormatStyle.SHORT): ErrorMessage

    enum class FormatStyle {
        SHORT,
        DETAILED,
    }
}
