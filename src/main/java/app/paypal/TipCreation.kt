/*
 * Tips a ride with a payment method; the outcome is a NonceResult: Success, Failure or the user's
 * Cancelled.
 */
package app.paypal

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

interface TipCreation {
    fun createTip(hostFragment: Fragment, rideId: String, amount: Int, paymentMethod: PaymentMethod): Single<NonceResult<Unit>>
}
