package paymenterror

import result.ResultMapper
import text.ErrorMessage

/**
 * Why no payment screen or payment could be had.
 */
sealed class PaymentError {
    /** [details] says why, when that is known. */
    data class Failure(val details: ErrorMessage? = null) : PaymentError()

    /** Whether the user has a LogPay account could not be found out. */
    data object LogPayAccountCheckFailed : PaymentError()

    companion object {
        fun failure() = ResultMapper.failure(Failure())
    }
}
