package app.paypal

import sepa.CreditBalance
import text.ErrorMessage

interface FormatMoneyAction {
    fun format(money: CreditBalance, prependPlaceholder: Boolean): ErrorMessage
}
