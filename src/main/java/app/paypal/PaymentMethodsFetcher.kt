package app.paypal

import app.api.service.RideCreationResult
import result.OperationResult
import sepa.PaymentMethod

/**
 * Loads the user's payment methods again.
 */
interface PaymentMethodsFetcher {
    suspend fun fetch(): OperationResult<RideCreationResult.Failure, List<PaymentMethod>>
}
