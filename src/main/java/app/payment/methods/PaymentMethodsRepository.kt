/*
 * The user's stored cards arrive as a stream of results, and removing one card by id returns
 * success or an ErrorResult.
 */
package app.payment.methods

import app.data.result.PaymentMethodsResult
import errors.ErrorResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import result.OperationResult
import sepa.PaymentMethod

/** The user's stored cards, and their removal. */
interface PaymentMethodsRepository {
    val paymentMethods: Observable<PaymentMethodsResult<List<PaymentMethod.Card>>>

    fun removePaymentMethod(paymentMethodId: String): Single<OperationResult<ErrorResult, Unit>>
}
