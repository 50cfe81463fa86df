/*
 * Logs an HTTP refusal at ERROR with its status, error code and message; logFailure uses the
 * receiver as the tag, and toErrorMessage wraps the display text.
 */
package app.api.service

import logging.LogLevel
import logging.Logger
import text.ErrorMessage

/**
 * Logs the server's refusal at ERROR, after the caller's [message].
 */
fun logApiError(tag: Any, error: RideResultHelper.Error.Http, message: () -> String) {
    // message() is evaluated only when ERROR logging is enabled.
    if (Logger.isEnabled(LogLevel.ERROR)) {
        Logger.error(tag, "${message()}: HTTP ${error.code} ${error.errorCode.orEmpty()} ${error.message.orEmpty()}", null)
    }
}

fun Any.logFailure(error: RideResultHelper.Error.Http, message: () -> String) = logApiError(this, error, message)

/**
 * Null when the server sent no message.
 */
fun RideResultHelper.Error.Http.toErrorMessage(): ErrorMessage? = displayMessage()?.let { ErrorMessage.fromString(it) }
