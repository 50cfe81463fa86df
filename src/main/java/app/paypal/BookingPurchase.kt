/*
 * Creates a ride booking, either directly or after a payment step run by PurchaseAction. When no
 * method is selected, purchase skips the payment step. Otherwise PurchaseAction gets a callback
 * that runs the booking on the IO dispatcher and reports a PurchaseResult, which purchase awaits
 * and maps back to an OperationResult. Both routes go through createBookingFlow, which fetches the
 * ride inside RequestHandler.retryOnConflict and then posts the booking; a 409 from the server is
 * thrown as ConflictException rather than returned.
 */
package app.paypal

import androidx.fragment.app.Fragment
import app.api.service.ApiService
import app.api.service.RequestHandler
import app.api.service.RideResultHelper
import com.ioki.lib.api.v1.models.ApiBookingRequest
import errors.ErrorResult
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import logging.LogLevel
import logging.Logger
import payment.PaymentMethodMapper
import result.OperationResult
import result.ResultMapper
import sepa.PaymentMethod

class BookingPurchase(
    private val purchaseAction: PurchaseAction,
    private val iokiService: ApiService
) : BookingNavigator {

    override suspend fun purchase(host: Fragment, rideId: String, rideToken: String, price: Int, selectedPayment: PaymentMethod?): OperationResult<ErrorResult, Unit> {
        // Without a payment method there is nothing to authorize, so the booking is posted with
        // neither a payment method nor a bearer token.
        if (selectedPayment == null) return createBookingFlow(rideId, price, rideToken, null, null)
        // The callback's nonce becomes the request's bearer token, and await suspends until the
        // Single from PurchaseAction emits.
        return when (val result = purchaseAction.purchase(host, selectedPayment) { nonce ->
            createBookingAsync(rideId, price, rideToken, selectedPayment, nonce)
        }.await()) {
            is PurchaseResult.Completed -> ResultMapper.success(Unit)
            PurchaseResult.Cancelled -> ErrorResult.networkError()
            is PurchaseResult.Failed -> result.message?.let { ErrorResult.withMessage(it) } ?: ErrorResult.unknownError()
        }
    }

    /**
     * Folds the API response into a result: success yields Unit, and a server error yields its
     * message or unknownError. The two remaining branches log, then yield networkError or
     * unknownError.
     */
    private suspend fun createBooking(rideId: String, bookingRequest: ApiBookingRequest): OperationResult<ErrorResult, Unit> =
        RideResultHelper.fold(
            iokiService.createBooking(rideId, bookingRequest),
            { ResultMapper.success(Unit) },
            { error ->
                // A conflict is signalled by an exception instead of an error result
                if (error.code == 409) throw RequestHandler.ConflictException
                // Reached only for non-409 errors, since the throw above leaves createBooking and
                // propagates into the block run by retryOnConflict.
                RideResultHelper.logFailure(this, error) { "Failed to create booking" }
                RideResultHelper.errorMessage(error)?.let { ErrorResult.withMessage(it) } ?: ErrorResult.unknownError()
            },
            {
                if (Logger.isEnabled(LogLevel.WARN)) {
                    Logger.warn(this, "Failed to create booking. Connectivity error", it.throwable)
                }
                ErrorResult.networkError()
            },
            {
                if (Logger.isEnabled(LogLevel.ERROR)) {
                    Logger.error(this, "Failed to create booking", it.throwable)
                }
                ErrorResult.unknownError()
            }
        )

    /**
     * Fetches the ride and passes a fetch failure through unchanged. On success it builds the
     * request from the fetched value, the ride token, the mapped payment method (or null) and the
     * bearer token.
     */
    private suspend fun createBookingFlow(rideId: String, price: Int, rideToken: String, selectedPayment: PaymentMethod?, bearerToken: String?): OperationResult<ErrorResult, Unit> =
        RequestHandler.retryOnConflict(
            { ResultMapper.success(price) },
            { RideFetcher.fetchRide(iokiService, rideId) },
            { result ->
                when (result) {
                    is OperationResult.OperationFailure -> ResultMapper.failure(result.error)
                    is OperationResult.OperationSuccess -> createBooking(
                        rideId,
                        ApiBookingRequest(result.value, rideToken, selectedPayment?.let { PaymentMethodMapper.toApiModel(it) }, bearerToken)
                    )
                }
            },
            { _ -> ErrorResult.unknownError() }
        )

    /**
     * Bridges the suspending flow to a Single for PurchaseAction. A failure's message may be null,
     * which purchase turns into unknownError.
     */
    private fun createBookingAsync(rideId: String, price: Int, rideToken: String, selectedPayment: PaymentMethod, bearerToken: String): Single<PurchaseResult> =
        rxSingle(Dispatchers.IO) {
            when (val r = createBookingFlow(rideId, price, rideToken, selectedPayment, bearerToken)) {
                is OperationResult.OperationSuccess -> PurchaseResult.Completed(Unit)
                is OperationResult.OperationFailure -> PurchaseResult.Failed(r.error.message)
            }
        }
}
