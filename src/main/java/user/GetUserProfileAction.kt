/*
 * Fetches the current user through ApiService and converts the result into an OperationResult.
 */
package user

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiUser
import result.OperationResult
import result.ResultMapper

/** Loads the signed-in user's profile from the backend. */
class GetUserProfileAction(private val apiService: ApiService) {
    /**
     * Success yields the ApiUser; a failure is kept whole as the result's error, so callers can
     * inspect it.
     */
    suspend fun execute(): OperationResult<RideCreationResult.Failure, ApiUser> =
        when (val result = apiService.getCurrentUser()) {
            is RideCreationResult.Success -> ResultMapper.success(result.value)
            is RideCreationResult.Failure -> ResultMapper.failure(result)
        }
}
