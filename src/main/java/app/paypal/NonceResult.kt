package app.paypal

import text.ErrorMessage

/**
 * The outcome of a payment that first needed a nonce: the purchase's [data], a failure with the
 * message to show (if any), or the user's cancel.
 */
sealed class NonceResult<out T> {
    data class Success<out T>(val data: T) : NonceResult<T>()
    data class Failure(val error: ErrorMessage?) : NonceResult<Nothing>()
    data object Cancelled : NonceResult<Nothing>()
}
