package banking

import app.paypal.PaymentMethodAvailability
import kotlinx.coroutines.rx3.await
import sepa.PaymentMethod

/**
 * Whether the provider offers SEPA direct debit, as the backend's configuration says.
 */
class SepaService(private val availability: PaymentMethodAvailability) {

    /** False also while the configuration can't be had. */
    suspend fun isEnabled(): Boolean = try {
        availability.isAvailable(PaymentMethod.Type.SEPA_DEBIT).await()
    } catch (e: IllegalStateException) {
        false
    }
}
