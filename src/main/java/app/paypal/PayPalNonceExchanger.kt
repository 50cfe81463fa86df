package app.paypal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import repository.PaymentRepository

class PayPalNonceExchanger(private val repository: PaymentRepository) : NonceExchanger {
    /**
     * Both arguments go to the repository unchanged, and the call runs inside rxSingle on Dispatchers.IO.
     */
    override fun exchangeNonce(braintreeNonce: String, paypalSecureElement: String) = rxSingle(Dispatchers.IO) {
        repository.exchangeNonce(braintreeNonce, paypalSecureElement)
    }
}
