/*
 * Supplies the token for a payment method type, such as "paypal", suspending meanwhile.
 */
package app.paypal

interface TokenSource {
    suspend fun fetchToken(items: String): String
}
