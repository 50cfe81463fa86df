package app.payment.actions

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.paypal.PaymentMethodsFetcher
import errors.ErrorResult
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import result.OperationResult
import result.ResultMapper

/**
 * Deletes one of the user's stored payment methods on the server, then loads the user's methods
 * again, so that the ones shown no longer hold it. No connection fails with GenericError.
 */
class RemovePaymentMethodAction(private val apiService: ApiService, private val reload: PaymentMethodsFetcher) {
    fun execute(paymentMethodId: String): Single<OperationResult<ErrorResult, Unit>> = rxSingle {
        when (val result = apiService.deletePaymentMethod(paymentMethodId)) {
            is RideCreationResult.Success -> ResultMapper.success(Unit).also { reload.fetch() }
            is RideCreationResult.Failure.ErrorDetail -> ErrorResult.fromError(result)
            is RideCreationResult.Failure.Warning -> ResultMapper.failure(ErrorResult.PaymentErrorKind.GenericError)
            is RideCreationResult.Failure.Info -> ErrorResult.unknownError()
        }
    }
}
