/*
 * Fetches payment methods from the backend, keeping only the SEPA accounts, and deletes them. Both
 * operations return an OperationResult whose failure is turned by message into a text to show, or
 * into null.
 */
package banking

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.api.service.RideResultHelper
import app.res.R
import repository.PaymentRepository
import result.OperationResult
import result.ResultMapper
import sepa.PaymentMethod
import text.ErrorMessage

/**
 * The user's SEPA accounts as the backend holds them. A failure carries the message to show, where
 * there is one.
 */
class SepaRepository(private val apiService: ApiService) {
    private val payments = PaymentRepository(apiService)

    /**
     * filterIsInstance drops every payment method that is not a SEPA account, so a user without
     * SEPA accounts gets an empty success.
     */
    suspend fun accounts(): OperationResult<ErrorMessage?, List<PaymentMethod.SepaAccount>> =
        when (val result = payments.fetch()) {
            is OperationResult.OperationSuccess -> ResultMapper.success(result.value.filterIsInstance<PaymentMethod.SepaAccount>())
            is OperationResult.OperationFailure -> ResultMapper.failure(message(result.error))
        }

    /**
     * Deletes by the account's id; the backend's success value is discarded.
     */
    suspend fun delete(account: PaymentMethod.SepaAccount): OperationResult<ErrorMessage?, Unit> =
        when (val result = apiService.deletePaymentMethod(account.id)) {
            is RideCreationResult.Success -> ResultMapper.success(Unit)
            is RideCreationResult.Failure -> ResultMapper.failure(message(result))
        }

    /**
     * An error detail gets the backend's own message and a warning the no-connection text; info
     * gives null, which BaseFragment.showMessage skips.
     */
    private fun message(failure: RideCreationResult.Failure): ErrorMessage? = when (failure) {
        is RideCreationResult.Failure.ErrorDetail -> RideResultHelper.errorMessage(failure)
        is RideCreationResult.Failure.Warning -> ErrorMessage(R.string.payment_error_no_connection)
        is RideCreationResult.Failure.Info -> null
    }
}
