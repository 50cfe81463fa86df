/*
 * Holds a success or a failure. success, ok and ResultMapper.success all build the same success,
 * and ResultMapper.failure builds the failure.
 */
package result

/** The outcome of an operation: the value it produced, or the error it failed with. */
sealed class OperationResult<out E, out T> {
    data class OperationSuccess<out T>(val value: T) : OperationResult<Nothing, T>()
    data class OperationFailure<out E>(val error: E) : OperationResult<E, Nothing>()
}

fun <T> success(value: T): OperationResult<Nothing, T> = OperationResult.OperationSuccess(value)

fun <T> ok(value: T): OperationResult<Nothing, T> = success(value)

/**
 * Null for a failure, and also for a success whose value is null; unwrap gives the same.
 */
fun <T> OperationResult<*, T>.getOrNull(): T? = (this as? OperationResult.OperationSuccess)?.value

fun <T> OperationResult<*, T>.unwrap(): T? = getOrNull()

object ResultMapper {
    fun <T> success(value: T): OperationResult<Nothing, T> = OperationResult.OperationSuccess(value)

    fun <E> failure(error: E): OperationResult<E, Nothing> = OperationResult.OperationFailure(error)
}
