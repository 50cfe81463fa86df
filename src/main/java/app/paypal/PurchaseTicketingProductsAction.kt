/*
 * A contract for buying a ticketing product for a user with a chosen payment method, with options
 * and passengers each given as counts per key.
 */
package app.paypal

import androidx.fragment.app.Fragment
import sepa.PaymentMethod
import text.ErrorMessage

interface PurchaseTicketingProductsAction {
    suspend fun purchase(
        userId: String,
        productId: String,
        hostFragment: Fragment,
        options: Map<String, Int>,
        passengers: Map<String, Int>,
        paymentMethod: PaymentMethod
    ): Result

    /**
     * The purchase either yields the bought voucher or an error message for the user.
     */
    sealed interface Result {
        data class Success(val voucherId: TicketingVoucher) : Result
        data class Failure(val message: ErrorMessage) : Result
    }
}
