package app.paypal

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

/**
 * Gets the bearer token a payment with [PaymentMethod] needs, then runs the purchase with it.
 */
interface PurchaseAction {
    fun purchase(hostFragment: Fragment, paymentMethod: PaymentMethod, purchase: (String) -> Single<PurchaseResult>): Single<PurchaseResult>
}
