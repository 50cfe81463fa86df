/*
 * Names the drawable shown as the credit-card icon.
 */
package icons

import app.res.R

object MaterialDesignIconRes {
    val creditCard = R.drawable.ic_payment_card
}
