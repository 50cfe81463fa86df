/*
 * Reports as an Rx Single, run on the IO dispatcher, whether a payment method type can be used.
 * The bootstrap must load, a flag in its response must be true, and the type must be supported.
 */
package app.paypal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import bootstrap.BootstrapRepository
import sepa.PaymentMethod

class PaymentMethodAvailabilityChecker(private val bootstrapRepository: BootstrapRepository) : PaymentMethodAvailability {
    override fun isAvailable(type: PaymentMethod.Type) = rxSingle(Dispatchers.IO) {
        // A failed bootstrap fetch throws, so the Single emits an error instead of false.
        when (val bootstrap = bootstrapRepository.fetch()) {
            is BootstrapRepository.Result.Success -> bootstrap.response.let { response ->
                response.d().d().f() &&
                    supportsPaymentMethodType(response, type)
            }
            is BootstrapRepository.Result.Failure -> throw IllegalStateException("failed loading bootstrap")
        }
    }
}
