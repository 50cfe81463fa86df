package creation

/**
 * A value set on a ride draft: [SuccessResult] holds the value once it is there.
 */
sealed class Setting<out T> {
    data class SuccessResult<out T>(val value: T) : Setting<T>()
}
