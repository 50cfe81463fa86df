/*
 * Holds the sheet choices: redeem code always, buy credits only sometimes.
 */
package app.paymentoptions

data class PurchaseOptions(
    val redeemCodeItem: PaymentOptionItem,
    val buyCreditsItem: PaymentOptionItem?
)
