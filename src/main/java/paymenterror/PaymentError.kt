package paymenterror

import result.ResultMapper

/**
 * Why no payment screen or payment could be had.
 */
sealed class PaymentError {
    data object Failure : PaymentError()

    /** Whether the user has a LogPay account could not be found out. */
    data object LogPayAccountCheckFailed : PaymentError()

    companion object {
        fun failure() = ResultMapper.failure(Failure)
    }
}
