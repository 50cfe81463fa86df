package feature.redeem

/** Redeem [code], as the user entered it. */
data class RedeemAction(val code: String)
