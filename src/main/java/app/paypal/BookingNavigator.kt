/*
 * Purchases a ride from a host fragment at a price, with an optional payment method, and returns
 * success or an error.
 */
package app.paypal

import androidx.fragment.app.Fragment
import errors.ErrorResult
import result.OperationResult
import sepa.PaymentMethod

interface BookingNavigator {
    suspend fun purchase(host: Fragment, rideId: String, rideToken: String, price: Int, selectedPayment: PaymentMethod?): OperationResult<ErrorResult, Unit>
}
