package app.error

import app.res.R
import text.ErrorMessage

/**
 * Why a payment step failed, as far as the user is told.
 */
enum class PaymentErrorKind {
    GenericError;

    fun asErrorResult(): ErrorMessage = ErrorMessage.fromRes(R.string.error_generic)
}
