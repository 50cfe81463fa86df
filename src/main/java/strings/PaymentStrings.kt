/*
 * String resource ids for payment labels: amounts, the cash, wallet and PayPal methods, code
 * redemption and buying credits.
 */
package strings

import app.res.R

object PaymentStrings {
    val prefixedAmount = R.string.payment_prefixed_amount
    val cashLabel = R.string.payment_cash
    val googlePayLabel = R.string.payment_google_pay
    val applePayLabel = R.string.payment_apple_pay
    val payPalLabel = R.string.payments_paypal_title
    val redeemCode = R.string.payments_redeem_code
    val buyCredits = R.string.payments_buy_credits
}
