/*
 * Buys a ticketing product by asking the nonce flow for a payment nonce and passing it a callback
 * that posts the purchase to the API. The suspending purchase awaits the Single returned by
 * fetchNonce. It maps the resulting NonceResult to a success holding the voucher id, or to a
 * failure with an error message.
 */
package app.paypal

import payment.PaymentMethodMapper as PaymentMethodRequestMapper
import androidx.fragment.app.Fragment
import app.api.service.ApiService
import com.ioki.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import app.res.R.string as StringRes
import sepa.PaymentMethod
import text.ErrorMessage

class TicketPurchaser(
    private val purchaseAction: NonceFlow,
    private val iokiService: ApiService
) : PurchaseTicketingProductsAction {

    // Builds the purchase request for the collected nonce and sends it on the IO dispatcher.
    private fun createPurchase(
        productId: String,
        options: Map<String, Int>,
        passengers: Map<String, Int>,
        paymentMethod: PaymentMethod,
        userId: String
    ) = { nonce: String ->
        ApiPurchaseTicketingProductRequest(
            productId,
            options.map { (id, value) ->
                ApiPurchaseTicketingProductRequest.Option(id, value)
            },
            passengers.map { (id, value) ->
                ApiPurchaseTicketingProductRequest.Option(id, value)
            },
            PaymentMethodRequestMapper.toRequest(paymentMethod),
            nonce
        ).let { request ->
            rxSingle(Dispatchers.IO) {
                iokiService.purchaseTicketingProduct(userId, request).toResult()
            }
        }
    }

    /**
     * The request builder is handed to fetchNonce rather than called here, so the purchase request
     * can only be built once a nonce string is supplied. Each options or passengers entry becomes
     * an Option(id, value), for example {"adult": 2} becomes Option("adult", 2).
     */
    override suspend fun purchase(
        userId: String,
        productId: String,
        hostFragment: Fragment,
        options: Map<String, Int>,
        passengers: Map<String, Int>,
        paymentMethod: PaymentMethod
    ): PurchaseTicketingProductsAction.Result =
        purchaseAction.fetchNonce(hostFragment, paymentMethod, createPurchase(productId, options, passengers, paymentMethod, userId)).await()
            .let { result ->
                when (result) {
                    is NonceResult.Success -> {
                        PurchaseTicketingProductsAction.Result.Success(result.data.voucherId)
                    }
                    is NonceResult.Failure -> {
                        // A failure without its own error message falls back to the generic ride
                        // sales error string.
                        PurchaseTicketingProductsAction.Result.Failure(result.error ?: ErrorMessage.CREATOR.fromStringRes(StringRes.ride_sales_error_generic))
                    }
                    NonceResult.Cancelled -> {
                        // Cancellation is also reported as a failure, with the cancelled message,
                        // so callers see only two result kinds.
                        PurchaseTicketingProductsAction.Result.Failure(ErrorMessage.CREATOR.fromStringRes(StringRes.ride_sales_error_cancelled))
                    }
                }
            }
}
