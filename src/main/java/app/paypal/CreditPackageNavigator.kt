/*
 * Purchases a credit package by id and price with a payment method, from a host fragment.
 */
package app.paypal

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

interface CreditPackageNavigator {
    fun purchase(hostFragment: Fragment, id: Int, price: Int, paymentMethod: PaymentMethod): Single<PurchaseResult>
}
