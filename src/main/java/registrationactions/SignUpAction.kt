package registrationactions

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiSignUpRequest
import com.ioki.lib.api.v1.models.ApiUser
import result.OperationResult
import result.ResultMapper
import text.ErrorMessage

/**
 * Signs the user up on the backend with the details they gave.
 */
class SignUpAction(private val iokiService: ApiService) {
    suspend operator fun invoke(request: Request): OperationResult<SignUpError, ApiUser> =
        when (val result = iokiService.signUp(request.toApiRequest())) {
            is RideCreationResult.Success -> ResultMapper.success(result.value)
            is RideCreationResult.Failure -> ResultMapper.failure(SignUpError.Failed(result.userMessage()))
        }

    private fun Request.toApiRequest() =
        ApiSignUpRequest(firstName, lastName, email, newsletter, receipts, minAgeConfirmed)

    /**
     * [minAgeConfirmed] is null where no minimum age applies.
     */
    data class Request(
        val firstName: String,
        val lastName: String,
        val email: String,
        val newsletter: Boolean,
        val receipts: Boolean,
        val minAgeConfirmed: Boolean?,
    )

    sealed interface SignUpError {
        class Failed(val message: ErrorMessage) : SignUpError

        /** A failure with nothing to tell the user. */
        data object Ok : SignUpError
    }
}
