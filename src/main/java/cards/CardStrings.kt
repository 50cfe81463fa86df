/*
 * Gives the card details text's string resource id a name.
 */
package cards

import app.res.R

object CardStrings {
    val cardDetails = R.string.card_details
}
