/*
 * Turns a payment method into display text. Cash, Google Pay, Apple Pay and PayPal get fixed
 * resource labels, and account types use their stored label. Credit cards use their label too,
 * except in the detailed style, which builds a card-details resource from the masked number and
 * expiry.
 */
package app.paypal

import cards.CardStrings
import sepa.PaymentMethod
import strings.PaymentStrings
import text.ErrorMessage

class PaymentMethodFormatter : FormatPaymentMethodAction {
    override fun format(paymentMethod: PaymentMethod, formatStyle: FormatPaymentMethodAction.FormatStyle) =
        when (paymentMethod) {
            PaymentMethod.Cash -> ErrorMessage.fromResource(PaymentStrings.cashLabel)
            PaymentMethod.GooglePay -> ErrorMessage.fromResource(PaymentStrings.googlePayLabel)
            PaymentMethod.ApplePay -> ErrorMessage.fromResource(PaymentStrings.applePayLabel)
            PaymentMethod.PayPal -> ErrorMessage.fromResource(PaymentStrings.payPalLabel)
            is PaymentMethod.SepaAccount -> ErrorMessage.fromText(paymentMethod.label)
            is PaymentMethod.BankAccount -> ErrorMessage.fromText(paymentMethod.label)
            is PaymentMethod.CreditCard -> if (formatStyle == FormatPaymentMethodAction.FormatStyle.DETAILED) {
                formatStyled(paymentMethod)
            } else {
                ErrorMessage.fromText(paymentMethod.label)
            }
        }

    private fun formatStyled(creditCard: PaymentMethod.CreditCard): ErrorMessage {
        // Parentheses are removed and the rest is split on asterisks. The first piece and, when
        // present, the second are passed trimmed, and a missing second piece becomes an empty
        // string.
        val parts = creditCard.maskedNumber.replace("(", "").replace(")", "")
            .split("*")
        return ErrorMessage.fromResource(
            CardStrings.cardDetails,
            parts[0].trim(),
            if (parts.size > 1) parts[1].trim() else "",
            creditCard.expiry.monthValue.twoDigitAppendix(),
            (creditCard.expiry.year % 100).twoDigitAppendix()
        )
    }

    /**
     * Pads to two digits, so month 3 becomes 03 and year 2027 % 100 = 27 stays 27.
     */
    private fun Int.twoDigitAppendix() = if (this < 10) "0$this" else "$this"
}
