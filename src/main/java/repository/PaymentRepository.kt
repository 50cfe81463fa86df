package repository

import app.api.service.ApiService
import app.paypal.toResult

/**
 * The user's payments on the server. Each call throws app.paypal.ApiCallException when the
 * server fails it.
 */
class PaymentRepository(private val iokiService: ApiService) {
    suspend fun fetchToken(items: String): String = iokiService.getClientToken(items).toResult()

    suspend fun exchangeNonce(braintreeNonce: String, paypalSecureElement: String): String =
        iokiService.exchangePayPalNonce(braintreeNonce, paypalSecureElement).toResult()
}
