/*
 * Each invoke makes one request for the current user and reports its LogPay flag; a failed request
 * comes back as the failure rather than as false.
 */
package app.paypal

import app.api.service.ApiService
import app.api.service.RideCreationResult
import result.OperationResult
import result.ResultMapper

/**
 * Asks the server whether the user has a LogPay account.
 */
class LogPayAccountChecker(private val iokiService: ApiService) : UserHasLogPayAccountAction {
    override suspend fun invoke(): OperationResult<RideCreationResult.Failure, Boolean> =
        when (val result = iokiService.getCurrentUser()) {
            is RideCreationResult.Success -> ResultMapper.success(result.value.hasLogPayAccount)
            is RideCreationResult.Failure -> ResultMapper.failure(result)
        }
}
