/*
 * String resource ids for the card list's subtext and its delete confirmation.
 */
package app.payment.methods

import app.res.R

object CreditCardStrings {
    val cardSubtextRes = R.string.cards_subtext
    val deleteTitleRes = R.string.cards_delete_title
    val deleteMessageRes = R.string.cards_delete_message
}
