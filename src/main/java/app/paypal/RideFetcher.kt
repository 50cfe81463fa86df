/*
 * Fetches one ride from the API and folds the result into an OperationResult. On success it holds
 * the ride's price. Otherwise it holds an ErrorResult: the server's message when RideResultHelper
 * finds one, a network error, or an unknown error.
 */
package app.paypal

import app.api.service.ApiService
import app.api.service.RideResultHelper
import errors.ErrorResult
import result.OperationResult
import result.ResultMapper

object RideFetcher {
    /**
     * The ride's current price, which its booking must confirm.
     */
    suspend fun fetchRide(iokiService: ApiService, rideId: String): OperationResult<ErrorResult, Int> =
        RideResultHelper.fold(
            iokiService.getRide(rideId),
            { ResultMapper.success(it.price) },
            { error -> RideResultHelper.errorMessage(error)?.let { ErrorResult.withMessage(it) } ?: ErrorResult.unknownError() },
            { ErrorResult.networkError() },
            { ErrorResult.unknownError() },
        )
}
