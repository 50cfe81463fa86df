/*
 * Builds the details step's starting data from two backend calls made one after the other: first
 * the current user, then the legal documents. The first failure stops it and returns that call's
 * user message in an ErrorEvent, so a failed user lookup means the legal documents are never asked
 * for.
 */
package registrationactions

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.registration.ErrorEvent
import result.OperationResult
import result.ResultMapper

/**
 * Loads what the details step starts from: the user's account and the provider's legal pages.
 */
class GetRegistrationDetailsInitialDataAction(private val iokiService: ApiService) {
    suspend operator fun invoke(): OperationResult<ErrorEvent, RatingCriteria> {
        val user = when (val result = iokiService.getCurrentUser()) {
            is RideCreationResult.Success -> result.value
            is RideCreationResult.Failure -> return ResultMapper.failure(ErrorEvent(result.userMessage()))
        }
        val legal = when (val result = iokiService.getLegalDocuments()) {
            is RideCreationResult.Success -> result.value
            is RideCreationResult.Failure -> return ResultMapper.failure(ErrorEvent(result.userMessage()))
        }
        // A user without an email gets an empty string here.
        return ResultMapper.success(
            RatingCriteria(
                legal.termsOfServiceUrl, legal.privacyPolicyUrl, legal.imprintUrl,
                user.receipts, user.newsletter, legal.emailMandatory, legal.minimumAge,
                user.firstName, user.lastName, user.email.orEmpty(),
                user.termsAccepted, user.minimumAgeConfirmed,
            ),
        )
    }
}
