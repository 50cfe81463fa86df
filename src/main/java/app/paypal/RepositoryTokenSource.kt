/*
 * Supplies tokens by passing the items string directly to the repository's fetchToken.
 */
package app.paypal

import repository.PaymentRepository

class RepositoryTokenSource(private val repository: PaymentRepository) : TokenSource {
    override suspend fun fetchToken(items: String) = repository.fetchToken(items)
}
