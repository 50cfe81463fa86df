/*
 * Exposes the payment repository's fetch as a PaymentMethodsFetcher and returns its result
 * unchanged.
 */
package app.paypal

import repository.PaymentRepository

class PaymentMethodsRepositoryAdapter(
    private val repository: PaymentRepository
) : PaymentMethodsFetcher {
    override suspend fun fetch() = repository.fetch()
}
