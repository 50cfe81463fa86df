/*
 * Formats a credit balance as localized currency text, optionally wrapped in a prefixed-amount
 * resource. The stored amount is first divided into major units using a per-currency table. It is
 * then formatted with a currency NumberFormat built for the constructor's locale.
 */
package app.paypal

import sepa.CreditBalance
import strings.PaymentStrings
import text.ErrorMessage
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class MoneyFormatter(private val locale: Locale) : FormatMoneyAction {
    override fun format(money: CreditBalance, prependPlaceholder: Boolean) = money.toMajorUnits()
        .let { majorUnits -> getCurrencyFormat(money.currency).format(majorUnits) }
        .let { amount ->
            if (prependPlaceholder) {
                ErrorMessage.fromResource(PaymentStrings.prefixedAmount, amount)
            } else {
                ErrorMessage.fromText(amount)
            }
        }

    private fun getCurrencyFormat(currencyCode: String): NumberFormat {
        val currency = Currency.getInstance(currencyCode)
        return NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            // Forces the currency's usual fraction digits, so a currency with two default digits
            // shows 5 as 5.00.
            minimumFractionDigits = currency.defaultFractionDigits
        }
    }

    // Converts the stored minor-unit amount into major units of its currency.
    private fun CreditBalance.toMajorUnits(): Double {
        // Currencies missing from the table throw here; otherwise, for example, 1250 with a
        // divisor of 100 gives 12.5.
        val minorUnits = currencyMinorUnits()[currency] ?: throw IllegalArgumentException("Unsupported currency: $currency")
        return amount.toDouble() / minorUnits
    }
}
