package app.paypal

import kotlinx.coroutines.flow.Flow
import sepa.PaymentMethod

interface PaymentMethodStreamSource {
    operator fun invoke(): Flow<List<PaymentMethod>>
}
