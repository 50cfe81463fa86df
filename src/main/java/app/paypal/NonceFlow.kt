package app.paypal

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

/**
 * Gets the nonce a payment with [PaymentMethod] needs, then runs the purchase with it.
 */
interface NonceFlow {
    fun <T : Any> fetchNonce(hostFragment: Fragment, paymentMethod: PaymentMethod, purchase: (String) -> Single<T>): Single<NonceResult<T>>
}
