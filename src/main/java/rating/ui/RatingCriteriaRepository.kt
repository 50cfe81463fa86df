package rating.ui

import text.ErrorMessage

/**
 * The criteria a finished ride is rated by.
 */
interface RatingCriteriaRepository {

    suspend fun loadRatingCriteria(rideId: String): Result

    sealed class Result {
        data class Success(val ratingCriteria: List<RatingCriteriaItem>) : Result()
        data class Error(val errorMessage: ErrorMessage?) : Result()
    }
}
