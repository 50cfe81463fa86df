package app.paypal

import app.api.service.RideCreationResult

/**
 * An API call that failed, thrown where its caller takes the value or nothing.
 */
class ApiCallException(val failure: RideCreationResult.Failure) : Exception("API call failed: $failure")

/**
 * The server's value; a failure is thrown as [ApiCallException].
 */
fun <T> RideCreationResult<T>.toResult(): T = when (this) {
    is RideCreationResult.Success -> value
    is RideCreationResult.Failure -> throw ApiCallException(this)
}
