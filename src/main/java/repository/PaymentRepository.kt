package repository

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.data.result.Empty
import app.data.result.PaymentMethodsResult
import app.payment.methods.Success
import app.paypal.toResult
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.OperationResult
import result.ResultMapper
import sepa.PaymentMethod

/**
 * The user's payments on the server. The suspend calls that give a value throw
 * app.paypal.ApiCallException when the server fails them.
 */
class PaymentRepository(private val iokiService: ApiService) {
    private val paymentMethods = MutableStateFlow<PaymentMethodsResult<List<PaymentMethod>>>(Empty)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun fetchToken(items: String): String = iokiService.getClientToken(items).toResult()

    suspend fun exchangeNonce(braintreeNonce: String, paypalSecureElement: String): String =
        iokiService.exchangePayPalNonce(braintreeNonce, paypalSecureElement).toResult()

    /**
     * The user's payment methods, loaded from the server when first collected.
     */
    fun stream(): Flow<PaymentMethodsResult<List<PaymentMethod>>> =
        paymentMethods.onStart { if (paymentMethods.value == Empty) refresh() }

    /**
     * Loads the user's payment methods into stream(); a failure leaves it as it was.
     */
    suspend fun fetch(): OperationResult<RideCreationResult.Failure, List<PaymentMethod>> =
        when (val result = iokiService.getSavedCards()) {
            is RideCreationResult.Success -> result.value.mapNotNull { it.toPaymentMethod() }.let { methods ->
                paymentMethods.value = Success(methods)
                ResultMapper.success(methods)
            }
            is RideCreationResult.Failure -> ResultMapper.failure(result)
        }

    fun refresh() {
        scope.launch { fetch() }
    }

    suspend fun fetchPaymentMethod(id: String): PaymentMethod =
        checkNotNull(iokiService.getPaymentMethod(id).toResult().toPaymentMethod()) { "Payment method $id is of a type the app does not show" }
}

/**
 * The stored method as the app shows it; null for a type the app does not show.
 */
fun ApiPaymentMethod.toPaymentMethod(): PaymentMethod? = when (paymentMethodType) {
    "card" -> PaymentMethod.CreditCard(id!!, label.orEmpty(), maskedNumber.orEmpty(), expiry!!)
    "sepa_debit" -> PaymentMethod.SepaAccount(id!!, label.orEmpty(), mandateUrl)
    "bank_account" -> PaymentMethod.BankAccount(id!!, label.orEmpty())
    else -> null
}
