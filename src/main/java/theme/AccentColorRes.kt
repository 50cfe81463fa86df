/*
 * Named resource ids: a row background colour, the primary colour and two strings.
 */
package theme

import app.res.R

object AccentColorRes {
    val ITEM_BACKGROUND = R.color.payments_item_background
    val primary = R.color.primary
    val positive = R.string.cards_delete
    val negative = R.string.cards_cancel
}
