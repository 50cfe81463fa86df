/*
 * Each invoke returns a flow of payment method list results.
 */
package app.paypal

import app.data.result.PaymentMethodsResult
import kotlinx.coroutines.flow.Flow
import sepa.PaymentMethod

interface PaymentMethodStreamSource {
    operator fun invoke(): Flow<PaymentMethodsResult<List<PaymentMethod>>>
}
