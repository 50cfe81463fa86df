/*
 * Formats a credit balance as display text; invoke forwards to format with the placeholder off by
 * default.
 */
package app.paypal

import sepa.CreditBalance
import text.ErrorMessage

interface FormatMoneyAction {
    fun format(money: CreditBalance, prependPlaceholder: Boolean = false): ErrorMessage

    operator fun invoke(money: CreditBalance, prependPlaceholder: Boolean = false) = format(money, prependPlaceholder)
}
