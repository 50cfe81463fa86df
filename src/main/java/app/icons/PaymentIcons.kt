/*
 * Drawable resource ids for the payment icons; only CARD is a compile-time constant.
 */
package app.icons

import app.res.R

object PaymentIcons {
    const val CARD = R.drawable.ic_payment_card
    val redeemCode = R.drawable.ic_payments_redeem
    val transactions = R.drawable.ic_payments_logpay
    val discounts = R.drawable.ic_payments_passes
}
