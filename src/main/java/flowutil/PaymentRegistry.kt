package flowutil

import app.data.result.PaymentMethodsResult
import app.payment.methods.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import sepa.PaymentMethod

/**
 * Holds the state a payment component shows; [name] and the owner's scope only say whose it is.
 */
object PaymentRegistry {
    fun <T> createState(initial: T, scope: CoroutineScope, name: String): MutableStateFlow<T> = MutableStateFlow(initial)
}

/**
 * The user's payment methods each time they are loaded; nothing while they are not (Empty).
 */
@Suppress("UNCHECKED_CAST")
fun Flow<PaymentMethodsResult<List<PaymentMethod>>>.asFlow(): Flow<List<PaymentMethod>> =
    mapNotNull { (it as? Success<List<PaymentMethod>>)?.list }
