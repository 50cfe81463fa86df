package app.api.service

import text.ErrorMessage

/**
 * What an ApiService call gives back: the server's value, or why there is none.
 */
sealed class RideCreationResult<out T> {

    class Success<out T>(val value: T) : RideCreationResult<T>()

    sealed class Failure : RideCreationResult<Nothing>() {

        /**
         * The server refused the request with HTTP status [code]; [errorCode] is the
         * [ErrorCode.getValue] string it sent and [message] the text meant for the user.
         */
        open class ErrorDetail(
            override val code: Int,
            override val errorCode: String?,
            override val message: String?,
        ) : Failure(), RideResultHelper.Error.Http {

            /**
             * The server failed with [code] without saying why.
             */
            class Unknown(code: Int) : ErrorDetail(code, null, null)
        }

        /**
         * The server could not be reached.
         */
        class Warning(val error: Throwable) : Failure(), RideResultHelper.Error.Warning {
            override val throwable get() = error
        }

        /**
         * The call failed in any other way.
         */
        class Info(val error: Throwable) : Failure(), RideResultHelper.Error.Failure {
            override val throwable get() = error
        }
    }
}

/**
 * The same results seen as HTTP error, connection warning and other failure.
 */
object RideResultHelper {

    sealed interface Error {
        interface Http : Error {
            val code: Int
            val errorCode: String?
            val message: String?
        }

        interface Warning : Error {
            val throwable: Throwable
        }

        interface Failure : Error {
            val throwable: Throwable
        }
    }

    inline fun <T, R> fold(
        result: RideCreationResult<T>,
        onSuccess: (T) -> R,
        onHttpError: (Error.Http) -> R,
        onWarning: (Error.Warning) -> R,
        onFailure: (Error.Failure) -> R,
    ): R = result.map(onSuccess, onHttpError, onWarning, onFailure)

    fun logFailure(tag: Any, error: Error.Http, message: () -> String) = logApiError(tag, error, message)

    fun errorMessage(error: Error.Http): ErrorMessage? = error.toErrorMessage()
}

inline fun <T, R> RideCreationResult<T>.fold(
    onSuccess: (T) -> R,
    onErrorDetail: (RideCreationResult.Failure.ErrorDetail) -> R,
    onWarning: (RideCreationResult.Failure.Warning) -> R,
    onInfo: (RideCreationResult.Failure.Info) -> R,
    onUnknown: (RideCreationResult.Failure.ErrorDetail.Unknown) -> R,
): R = when (this) {
    is RideCreationResult.Success -> onSuccess(value)
    is RideCreationResult.Failure.ErrorDetail.Unknown -> onUnknown(this)
    is RideCreationResult.Failure.ErrorDetail -> onErrorDetail(this)
    is RideCreationResult.Failure.Warning -> onWarning(this)
    is RideCreationResult.Failure.Info -> onInfo(this)
}

/**
 * [onServerError] gets every failure other than a refusal ([onFailure]) or no connection
 * ([onOfflineError]).
 */
inline fun <T, R> RideCreationResult<T>.fold(
    onSuccess: (T) -> R,
    onFailure: (RideCreationResult.Failure.ErrorDetail) -> R,
    onServerError: (RideCreationResult.Failure.Info) -> R,
    onOfflineError: (RideCreationResult.Failure.Warning) -> R,
): R = when (this) {
    is RideCreationResult.Success -> onSuccess(value)
    is RideCreationResult.Failure.ErrorDetail -> onFailure(this)
    is RideCreationResult.Failure.Warning -> onOfflineError(this)
    is RideCreationResult.Failure.Info -> onServerError(this)
}

inline fun <T, R> RideCreationResult<T>.foldOrNull(
    onSuccess: (T) -> R?,
    onFailure: (RideCreationResult.Failure.ErrorDetail) -> R?,
    onServerError: (RideCreationResult.Failure.Info) -> R?,
    onOfflineError: (RideCreationResult.Failure.Warning) -> R?,
): R? = fold(onSuccess, onFailure, onServerError, onOfflineError)

inline fun <T, R> RideCreationResult<T>.map(
    onSuccess: (T) -> R,
    onHttpError: (RideResultHelper.Error.Http) -> R,
    onWarning: (RideResultHelper.Error.Warning) -> R,
    onError: (RideResultHelper.Error.Failure) -> R,
): R = fold(onSuccess, onHttpError, onError, onWarning)

fun RideResultHelper.Error.Http.isErrorCode(code: ErrorCode): Boolean = errorCode == code.value

fun RideResultHelper.Error.Http.displayMessage(): String? = message
