package registrationactions

import app.api.service.RideCreationResult
import app.api.service.toErrorMessage
import app.res.R
import text.ErrorMessage

/**
 * What the user is told when a sign-up call fails: the server's own message, else the generic one.
 */
fun RideCreationResult.Failure.userMessage(): ErrorMessage =
    (this as? RideCreationResult.Failure.ErrorDetail)?.toErrorMessage() ?: ErrorMessage.fromRes(R.string.error_generic)
