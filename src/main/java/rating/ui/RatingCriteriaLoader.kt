/*
 * Builds the rating criteria for one ride. It fetches the ride, finds that ride's product among
 * all products, and maps each of the product's criteria into a RatingCriteriaItem with userRating
 * 0. Any failure along the way becomes RatingCriteriaRepository.Result.Error, except coroutine
 * cancellation, which is rethrown.
 */
package rating.ui

import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import products.GetAllProductsUseCase
import resources.R
import result.unwrap
import rides.GetRideUseCase
import text.ErrorMessage

internal class RatingCriteriaLoader(
    private val getRideAction: GetRideUseCase,
    private val getAllProductsAction: GetAllProductsUseCase
) : RatingCriteriaRepository {

    override suspend fun loadRatingCriteria(rideId: String): RatingCriteriaRepository.Result {
        try {
            // Failure and NotFound return at once. Only Success goes on, with the ride.
            val ride = when (val ride = getRideAction.execute(rideId)) {
                is GetRideUseCase.Result.Success -> ride.ride
                is GetRideUseCase.Result.Failure -> return RatingCriteriaRepository.Result.Error(ride.errorMessage)
                GetRideUseCase.Result.NotFound -> return RatingCriteriaRepository.Result.Error(
                    ErrorMessage.fromResId(R.string.ride_not_found)
                )
            }

            val products = getAllProductsAction.execute().unwrap()
            // A null product list, or no product whose id matches the ride's productId, leaves
            // product null, which ends in the common error below.
            val product = products?.find { it.id == ride.productId }

            // Criteria that RatingCriteriaMapper maps to null are dropped. A product with an empty
            // criteria list gives an empty Success list, not an error.
            val ratingCriteria = product?.ratingCriteria?.mapNotNull {
                RatingCriteriaMapper.map(it)?.let { ratingCriteria ->
                    RatingCriteriaItem(ratingCriteria, userRating = 0, true)
                }
            }

            return if (ratingCriteria != null) {
                RatingCriteriaRepository.Result.Success(ratingCriteria)
            } else {
                RatingCriteriaRepository.Result.Error(ErrorMessage.fromResId(R.string.common_error))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Logs only when the ERROR level is enabled. The caller still gets the common error
            // either way.
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "error on getting rating criteria", e)
            }
            return RatingCriteriaRepository.Result.Error(ErrorMessage.fromResId(R.string.common_error))
        }
    }
}
