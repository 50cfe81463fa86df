/*
 * Renews a ticketing voucher by its id with a payment method, giving the renewed voucher's id or
 * an ErrorResult.
 */
package app.paypal

import androidx.fragment.app.Fragment
import errors.ErrorResult
import result.OperationResult
import sepa.PaymentMethod

interface VoucherRenewal {
    suspend fun renew(voucherId: String, hostFragment: Fragment, paymentMethod: PaymentMethod): OperationResult<ErrorResult, TicketingVoucher>
}
