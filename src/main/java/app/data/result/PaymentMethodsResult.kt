package app.data.result

/**
 * The user's payment methods as far as they are known: Empty until they are loaded, then
 * app.payment.methods.Success with the list.
 */
interface PaymentMethodsResult<out T>

data object Empty : PaymentMethodsResult<Nothing>
