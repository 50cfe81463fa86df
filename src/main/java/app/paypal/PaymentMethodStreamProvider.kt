/*
 * Exposes the payment repository's stream() as a callable payment method source.
 */
package app.paypal

import repository.PaymentRepository

class PaymentMethodStreamProvider(private val repository: PaymentRepository) : PaymentMethodStreamSource {
    override fun invoke() = repository.stream()
}
