/*
 * Reads the payment method types allowed for a purchase type from the bootstrap, expands each into
 * app types and removes duplicates with a set; a null at any step throws IllegalStateException.
 */
package app.paypal

import bootstrap.BootstrapRepository
import bootstrap.loadBootstrap
import sepa.PurchaseType

class PaymentMethodsLoader(private val bootstrapRepository: BootstrapRepository) :
    GetPaymentMethodTypesAction {
    override suspend fun loadPaymentMethods(purchaseType: PurchaseType) =
        checkNotNull(
            bootstrapRepository.loadBootstrap()?.d()?.let { provider ->
                paymentMethodTypesFor(provider, purchaseType)?.flatMap { it.fromSharedPaymentMethodType() }?.toSet()
            }
        ) { "failed to load bootstrap" }
}
