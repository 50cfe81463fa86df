package rides

import app.api.service.ApiService
import app.api.service.RideResultHelper
import com.ioki.lib.api.v1.models.ApiRideResponse
import text.ErrorMessage

/**
 * Gets a ride from the backend: the ride, a ride the backend doesn't know, or why there is none.
 */
class GetRideUseCase(private val apiService: ApiService) {

    sealed class Result {
        class Success(val ride: ApiRideResponse) : Result()
        class Failure(val errorMessage: ErrorMessage?) : Result()
        object NotFound : Result()
    }

    suspend fun execute(rideId: String): Result = RideResultHelper.fold(
        apiService.getRide(rideId),
        { Result.Success(it) },
        { if (it.code == HTTP_NOT_FOUND) Result.NotFound else Result.Failure(RideResultHelper.errorMessage(it)) },
        { Result.Failure(null) },
        { Result.Failure(null) },
    )

    private companion object {
        const val HTTP_NOT_FOUND = 404
    }
}
