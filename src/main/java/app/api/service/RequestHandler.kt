package app.api.service

import result.OperationResult

object RequestHandler {

    private const val ATTEMPTS = 3

    /**
     * Thrown by an attempt whose request the server refused as conflicting (HTTP 409).
     */
    object ConflictException : RuntimeException("The server refused the request as conflicting")

    /**
     * Runs [attempt] with the [initial] input; after each conflict it runs it again with the input
     * [refetch] gives, and after the last one returns [onGiveUp].
     */
    suspend fun <E> retryOnConflict(
        initial: suspend () -> OperationResult<E, Int>,
        refetch: suspend () -> OperationResult<E, Int>,
        attempt: suspend (OperationResult<E, Int>) -> OperationResult<E, Unit>,
        onGiveUp: (Throwable) -> OperationResult<E, Unit>,
    ): OperationResult<E, Unit> {
        var input = initial()
        repeat(ATTEMPTS - 1) {
            try {
                return attempt(input)
            } catch (e: ConflictException) {
                input = refetch()
            }
        }
        return try {
            attempt(input)
        } catch (e: ConflictException) {
            onGiveUp(e)
        }
    }
}
