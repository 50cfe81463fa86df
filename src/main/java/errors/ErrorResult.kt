package errors

import app.api.service.RideResultHelper
import app.res.R
import result.ResultMapper
import text.ErrorMessage

/**
 * Why an operation failed, with the message to show when there is one.
 */
class ErrorResult private constructor(val message: ErrorMessage?) {
    val details: ErrorMessage? get() = message

    companion object {
        fun networkError() = ResultMapper.failure(ErrorResult(ErrorMessage(R.string.payment_error_no_connection)))

        fun withMessage(message: ErrorMessage) = ResultMapper.failure(ErrorResult(message))

        fun error(message: ErrorMessage) = withMessage(message)

        fun unknownError() = ResultMapper.failure(ErrorResult(null))

        fun offline() = networkError()

        fun generic() = unknownError()

        /** The server's refusal, with its message when it sent one. */
        fun fromError(error: RideResultHelper.Error.Http) = RideResultHelper.errorMessage(error)?.let { withMessage(it) } ?: unknownError()

        fun cancelled() = ResultMapper.failure(ErrorResult(ErrorMessage(R.string.ride_sales_error_cancelled)))
    }
}
