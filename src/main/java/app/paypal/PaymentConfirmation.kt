/*
 * Declares how a payment for order items with a chosen method is confirmed.
 */
package app.paypal

import androidx.fragment.app.Fragment
import sepa.PaymentMethod

interface PaymentConfirmation {

    suspend fun confirmPayment(
        activity: Fragment,
        requestCode: Int,
        items: List<TicketAction.CreateOrder.Item>,
        paymentMethod: PaymentMethod
    ): PaymentConfirmationResult

    sealed class PaymentConfirmationResult {
        data object Success : PaymentConfirmationResult()
        data object Failure : PaymentConfirmationResult()
        /**
         * Carries a callback that runs the 3-D Secure step with a fragment and request code and
         * returns a Boolean.
         */
        data class Stripe3DSecure(val confirmPayment: (Fragment, Int) -> Boolean) :
            PaymentConfirmationResult()
    }
}
