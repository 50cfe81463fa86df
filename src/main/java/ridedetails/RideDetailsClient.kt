/*
 * Loads one ride's details and turns them into the texts the ride details screen shows. The
 * backend answer goes through RideResultHelper.fold, whose branches give either a success built by
 * info or an error message.
 */
package ridedetails

import app.api.service.RideResultHelper
import app.paypal.FormatMoneyAction
import app.paypal.FormatPaymentMethodAction
import app.res.R
import app.ride.details.RideDetailsInfo
import app.ride.details.action.GetRideDetailsInfoAction
import com.ioki.lib.api.v1.models.ApiRideDetails
import http.HttpClient
import products.GetAllProductsUseCase
import repository.toPaymentMethod
import result.OperationResult
import result.ResultMapper
import result.getOrNull
import sepa.CreditBalance
import text.ErrorMessage

/** What the ride details component loads a ride's details through. */
interface RideDetailsClient : GetRideDetailsInfoAction

/** The products and formatters a ride's details are shown with. */
class RideDetailsUseCases(
    val getAllProductsUseCase: GetAllProductsUseCase,
    val formatMoneyAction: FormatMoneyAction,
    val formatPaymentMethodAction: FormatPaymentMethodAction,
)

/** Loads a ride's details from the backend over [httpClient] and formats them with [useCases]. */
class RideDetailsClientImpl(private val httpClient: HttpClient, private val useCases: RideDetailsUseCases) : RideDetailsClient {
    /**
     * A 404 means the ride is unknown. Any other error answer shows the server's message, or the
     * generic failure if it has none. The third branch shows the no-connection text, and the last
     * shows the generic failure.
     */
    override suspend fun invoke(rideId: String): OperationResult<ErrorMessage, RideDetailsInfo> = RideResultHelper.fold(
        httpClient.apiService.getRideDetails(rideId),
        { ResultMapper.success(info(it)) },
        { ResultMapper.failure(if (it.code == 404) ErrorMessage(R.string.ride_details_unknown) else RideResultHelper.errorMessage(it) ?: failed()) },
        { ResultMapper.failure(ErrorMessage(R.string.payment_error_no_connection)) },
        { ResultMapper.failure(failed()) },
    )

    private fun failed() = ErrorMessage(R.string.ride_details_failed)

    /**
     * The price is always formatted. The product name is null when the ride has no product id, the
     * products fail to load or none has that id. The payment text is null when the method is
     * missing or toPaymentMethod maps it to null.
     */
    private suspend fun info(ride: ApiRideDetails) = RideDetailsInfo(
        useCases.formatMoneyAction.format(CreditBalance(ride.price.amount, ride.price.currency)),
        ride.productId?.let { id -> useCases.getAllProductsUseCase.execute().getOrNull()?.find { it.id == id }?.name },
        ride.paymentMethod?.toPaymentMethod()?.let { useCases.formatPaymentMethodAction.format(it, FormatPaymentMethodAction.FormatStyle.DETAILED) },
    )
}
