package app.paypal

/**
 * Loads the user's payment methods again.
 */
interface Handler {
    suspend fun fetch()
}
