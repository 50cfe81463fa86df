/*
 * Checks asynchronously whether a payment method type is available; execute just calls
 * isAvailable.
 */
package app.paypal

import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

interface PaymentMethodAvailability {
    fun isAvailable(type: PaymentMethod.Type): Single<Boolean>

    fun execute(type: PaymentMethod.Type): Single<Boolean> = isAvailable(type)
}
