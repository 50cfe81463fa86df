/*
 * Exposes the repository's payment-method fetch as an RxJava Single, which runs on the IO
 * dispatcher on each subscription.
 */
package app.paypal

import repository.PaymentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle

class PaymentMethodLoader(private val repository: PaymentRepository) : PaymentMethodLoading {
    override fun loadPaymentMethod(paymentMethodId: String) = rxSingle(Dispatchers.IO) {
        repository.fetchPaymentMethod(paymentMethodId)
    }
}
