/*
 * Names the string resource ids of the payments screen's title, close action and method entries,
 * so callers refer to them through this object and not through R directly.
 */
package common

import app.res.R

object StringResIds {
    val paymentsTitle = R.string.payments_title
    val actionLabel = R.string.payments_close
    val sepaTitle = R.string.payments_sepa_title
    val sepaSubtitle = R.string.payments_sepa_subtitle
    val cardsTitle = R.string.payments_cards_title
    val cardsSubtitle = R.string.payments_cards_subtitle
    val creditsTitle = R.string.payments_credits_title
    val creditsBalance = R.string.payments_credits_balance
    /**
     * A text separate from creditsBalance, for when there is no balance.
     */
    val creditsNoBalance = R.string.payments_credits_no_balance
    val logPayTitle = R.string.payments_logpay_title
    val logPaySubtitle = R.string.payments_logpay_subtitle
    val passesTitle = R.string.payments_passes_title
    val passesEmpty = R.string.payments_passes_empty
    val paypalTitle = R.string.payments_paypal_title
    val paypalSubtitle = R.string.payments_paypal_subtitle
}
