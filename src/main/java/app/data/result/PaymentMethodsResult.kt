package app.data.result

/**
 * The user's payment methods as far as they are known: Empty until they are loaded, then
 * Success with the list.
 */
sealed interface PaymentMethodsResult<out T>

data object Empty : PaymentMethodsResult<Nothing>

data class Success<out T>(val list: T) : PaymentMethodsResult<T>
