package app.paypal

import Qh.e0_2
import Yh.q_2
import repository.PaymentRepository

class PayPalNonceExchanger(private val repository: PaymentRepository) : NonceExchanger {
    /**
     * Both arguments go to the repository unchanged, and the call runs inside q_2.b with e0_2.d().
     */
    override fun exchangeNonce(braintreeNonce: String, paypalSecureElement: String) = q_2.b(e0_2.d()) {
        repository.exchangeNonce(braintreeNonce, paypalSecureElement)
    }
}
