/*
 * Answers whether the user has a LogPay account, or gives the API failure.
 */
package app.paypal

import app.api.service.RideCreationResult
import result.OperationResult

interface UserHasLogPayAccountAction {
    suspend operator fun invoke(): OperationResult<RideCreationResult.Failure, Boolean>
}
