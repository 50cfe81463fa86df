package failure

import app.res.R
import result.OperationResult
import text.ErrorMessage

/**
 * Why a ride inquiry failed, as the message shown to the user.
 */
data class InquiryError(val message: ErrorMessage)

object InquiryErrors {
    fun fromMessage(message: ErrorMessage): OperationResult<InquiryError, Nothing> =
        OperationResult.OperationFailure(InquiryError(message))

    fun generic(): OperationResult<InquiryError, Nothing> = fromMessage(ErrorMessage.res(R.string.ride_inquiry_failed))

    fun connection(): OperationResult<InquiryError, Nothing> = fromMessage(ErrorMessage.res(R.string.ride_inquiry_no_connection))
}
