/*
 * Gathers the payments colour resource ids and the cards icon into shared constants.
 */
package design

import app.res.R

object ColorResIds {
    val defaultColor = R.color.payments_default
    val negativeColor = R.color.payments_negative
    val highlightColor = R.color.payments_highlight
}

object CardIcons {
    val credits = R.drawable.ic_payments_cards
}
