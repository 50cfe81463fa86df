package redeemdata

import app.paypal.FormatMoneyAction
import app.res.R
import common.StringResIds
import common.TimeFormatter
import sepa.CreditBalance
import text.ErrorMessage
import time.Clock

/** Words a redemption: the credits added, the [balance] they make, the pass and its first day. */
class RedeemRepository(
    private val timeFormatter: TimeFormatter,
    private val clock: Clock,
    private val formatMoneyAction: FormatMoneyAction,
) {
    /** A pass that is valid already shows today as its first day. */
    fun lines(redemption: Redemption, balance: CreditBalance?): List<ErrorMessage> = listOfNotNull(
        redemption.credits?.let { ErrorMessage.fromRes(R.string.redeem_credits_added, formatMoneyAction(it)) },
        balance?.let { ErrorMessage.fromRes(StringResIds.creditsBalance, formatMoneyAction(it)) },
        redemption.pass?.let {
            ErrorMessage.fromRes(R.string.redeem_pass, it.typeId, timeFormatter.formatDate(maxOf(it.validFrom, clock.now())))
        },
    )
}
