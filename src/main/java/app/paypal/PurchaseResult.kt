package app.paypal

import text.ErrorMessage

/**
 * The outcome of a purchase paid through PurchaseAction.
 */
sealed class PurchaseResult {
    data class Completed(val value: Unit) : PurchaseResult()
    data object Cancelled : PurchaseResult()

    /** [message] is the server's, when it gave one. */
    data class Failed(val message: ErrorMessage?) : PurchaseResult()
}
