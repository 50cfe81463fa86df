/*
 * Loads one payment method by its id, as a Single.
 */
package app.paypal

import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

interface PaymentMethodLoading {
    fun loadPaymentMethod(paymentMethodId: String): Single<PaymentMethod>
}
