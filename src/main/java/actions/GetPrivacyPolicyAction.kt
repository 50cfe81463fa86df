/*
 * Loads the legal documents and gives back the privacy policy address, or an ErrorEvent built from
 * the failure's user message.
 */
package actions

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.registration.ErrorEvent
import registrationactions.userMessage
import result.OperationResult
import result.ResultMapper

/**
 * The address of the provider's privacy policy.
 */
class GetPrivacyPolicyAction(private val iokiService: ApiService) {
    /**
     * The success value may be null; it is passed on unchanged.
     */
    suspend fun execute(): OperationResult<ErrorEvent, String?> =
        when (val result = iokiService.getLegalDocuments()) {
            is RideCreationResult.Success -> ResultMapper.success(result.value.privacyPolicyUrl)
            is RideCreationResult.Failure -> ResultMapper.failure(ErrorEvent(result.userMessage()))
        }
}
