/*
 * Picks the preferred method from a collection, or null; invoke passes regularRidePreferred as
 * false unless it is given.
 */
package app.paypal

import sepa.PaymentMethod

interface FindPreferredPaymentMethodAction {
    fun selectPreferred(paymentMethods: Collection<PaymentMethod>, regularRidePreferred: Boolean): PaymentMethod?

    operator fun invoke(paymentMethods: Collection<PaymentMethod>, regularRidePreferred: Boolean = false) =
        selectPreferred(paymentMethods, regularRidePreferred)
}
