package app.paypal

import repository.PaymentRepository

class PaymentMethodsRepositoryAdapter(
    private val repository: PaymentRepository
) : Handler {
    /**
     * Passes the repository result through unchanged.
     */
    override suspend fun fetch() = repository.fetch()
}
