package money

import android.content.Intent
import androidx.fragment.app.Fragment
import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiFailedPaymentRequest
import payment.PaymentMethodMapper
import results.ResultHandler
import sepa.PaymentMethod
import threedsecure.ThreeDSecure

/**
 * Pays the user's failed payments at once with the chosen method. A card payment is confirmed by
 * the card's issuer first (3-D Secure); it is sent once that confirmation's activity result says so.
 */
class PayOutstandingMoneyAction(private val api: ApiService) : ResultHandler {
    private var awaitingConfirmation: ApiFailedPaymentRequest? = null

    @Suppress("UNUSED_PARAMETER")
    suspend fun confirmPayment(fragment: Fragment, amountCents: Int, paymentIds: List<String>, paymentMethod: PaymentMethod): Result {
        val request = ApiFailedPaymentRequest(amountCents, PaymentMethodMapper.toApiModel(paymentMethod), paymentIds)
        if (paymentMethod !is PaymentMethod.Card) return if (pay(request)) Result.Success else Result.Failure
        awaitingConfirmation = request
        return Result.Stripe3DSecure(ThreeDSecure::confirm)
    }

    override suspend fun handleResult(requestCode: Int, data: Intent?): ResultHandler.Outcome {
        val request = awaitingConfirmation?.takeIf { ThreeDSecure.isConfirmed(data) }
        awaitingConfirmation = null
        return if (request != null && pay(request)) ResultHandler.Outcome.Success else ResultHandler.Outcome.Failed
    }

    private suspend fun pay(request: ApiFailedPaymentRequest) = api.reportFailedPayment(request) is RideCreationResult.Success<*>

    sealed class Result {
        data object Success : Result()
        data object Failure : Result()

        /** The card's issuer must confirm: the callback asks it from a fragment, under a request code. */
        data class Stripe3DSecure(val confirmPayment: (Fragment, Int) -> Boolean) : Result()
    }
}
