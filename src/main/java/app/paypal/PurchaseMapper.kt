package app.paypal

import app.api.service.RideCreationResult
import app.api.service.toErrorMessage

object PurchaseMapper {
    /**
     * A purchase the server took is Completed; a refusal is Failed with the server's message.
     */
    fun toOperationResult(result: RideCreationResult<Unit>): PurchaseResult = when (result) {
        is RideCreationResult.Success -> PurchaseResult.Completed(Unit)
        is RideCreationResult.Failure.ErrorDetail -> PurchaseResult.Failed(result.toErrorMessage())
        is RideCreationResult.Failure -> PurchaseResult.Failed(null)
    }
}
