package actions

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiUserFlagsRequest
import result.OperationResult
import result.ResultMapper

/**
 * Sends the user's analytics and marketing consent to the backend; a null consent is left as it is.
 */
class UpdatePermissionsAction(private val iokiService: ApiService) {
    suspend fun execute(isAnalyticsGranted: Boolean?, isMarketingGranted: Boolean?): OperationResult<RideCreationResult.Failure, Unit> =
        when (val result = iokiService.updateUserFlags(ApiUserFlagsRequest(isAnalyticsGranted, isMarketingGranted))) {
            is RideCreationResult.Success -> ResultMapper.success(Unit)
            is RideCreationResult.Failure -> ResultMapper.failure(result)
        }
}
