/*
 * Renews a ticketing voucher in three steps. The nonce flow obtains a payment nonce, and the
 * renewal callback posts it with the mapped payment method to the API. The awaited NonceResult is
 * then turned into an OperationResult.
 */
package app.paypal

import payment.PaymentMethodMapper as PaymentMethodRequestMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import result.OperationResult
import result.ResultMapper
import androidx.fragment.app.Fragment
import app.api.service.ApiService
import com.ioki.lib.api.v1.models.ApiRenewTicketingVoucherRequest
import sepa.PaymentMethod
import errors.ErrorResult

class VoucherRenewer(
    private val purchaseAction: NonceFlow,
    private val iokiService: ApiService
) : VoucherRenewal {

    // Builds the renewal request for the collected nonce and sends it on the IO dispatcher.
    private fun createRenewal(
        paymentMethod: PaymentMethod,
        voucherId: String
    ) = { nonce: String ->
        ApiRenewTicketingVoucherRequest(
            PaymentMethodRequestMapper.toRequest(paymentMethod),
            nonce
        ).let { request ->
            rxSingle(Dispatchers.IO) {
                iokiService.renewTicketingVoucher(voucherId, request).toResult()
            }
        }
    }

    override suspend fun renew(
        voucherId: String,
        hostFragment: Fragment,
        paymentMethod: PaymentMethod
    ): OperationResult<ErrorResult, TicketingVoucher> =
        purchaseAction.fetchNonce(hostFragment, paymentMethod, createRenewal(paymentMethod, voucherId)).await()
            .let { result ->
                when (result) {
                    is NonceResult.Success -> {
                        ResultMapper.success(result.data.voucherId)
                    }
                    is NonceResult.Failure -> {
                        // A failure that carries an error is wrapped as an error result, and one
                        // with a null error becomes an unknown error.
                        result.error?.let { error -> ErrorResult.error(error) } ?: ErrorResult.unknownError()
                    }
                    NonceResult.Cancelled -> {
                        // Cancellation maps to its own cancelled result instead of an error.
                        ErrorResult.cancelled()
                    }
                }
            }
}
