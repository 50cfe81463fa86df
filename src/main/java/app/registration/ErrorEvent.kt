package app.registration

import text.ErrorMessage

/**
 * A sign-up step failed; [message] tells the user why.
 */
class ErrorEvent(errorMessage: ErrorMessage) {
    val message: ErrorMessage = errorMessage
}
