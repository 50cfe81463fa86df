/*
 * Implements the repository with a card-only stream of payment methods exposed as an RxJava
 * Observable, while removal delegates to the remove action's Single. PaymentMethodsFlowSource
 * wraps the source flow and routes each emission through SepaMethodsCollector, which narrows the
 * list to cards before passing it on. Results keep their Empty or Success shape; only the list
 * content changes.
 */
package app.payment.methods

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx3.asObservable
import app.data.result.Empty
import app.data.result.PaymentMethodsResult
import app.payment.methods.Success
import app.paypal.PaymentMethodStreamSource
import app.payment.actions.RemovePaymentMethodAction
import errors.ErrorResult
import sepa.PaymentMethod
import result.OperationResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable

class PaymentMethodsStore(
    streamPaymentMethodsAction: PaymentMethodStreamSource,
    private val removePaymentMethodAction: RemovePaymentMethodAction,
) : PaymentMethodsRepository {

    /**
     * streamPaymentMethodsAction() is invoked once, when the store is constructed. asObservable is
     * cold, so each subscription starts a new collection of that same flow instance.
     */
    override val paymentMethods: Observable<PaymentMethodsResult<List<PaymentMethod.Card>>> =
        PaymentMethodsFlowSource(streamPaymentMethodsAction()).asObservable()

    override fun removePaymentMethod(paymentMethodId: String): Single<OperationResult<ErrorResult, Unit>> =
        removePaymentMethodAction.execute(paymentMethodId)

    class PaymentMethodsFlowSource(
        private val source: Flow<PaymentMethodsResult<List<PaymentMethod>>>,
    ) : Flow<PaymentMethodsResult<List<PaymentMethod.Card>>> {

        override suspend fun collect(collector: FlowCollector<PaymentMethodsResult<List<PaymentMethod.Card>>>) {
            source.collect(SepaMethodsCollector(collector))
        }

        class SepaMethodsCollector(
            private val downstream: FlowCollector<PaymentMethodsResult<List<PaymentMethod.Card>>>,
        ) : FlowCollector<PaymentMethodsResult<List<PaymentMethod>>> {

            override suspend fun emit(value: PaymentMethodsResult<List<PaymentMethod>>) {
                // Only cards pass through. Empty stays Empty, and a Success with no cards
                // becomes a Success with an empty list, not Empty.
                val filtered = when (value) {
                    is Empty -> Empty

                    is Success -> Success(value.list.filterIsInstance<PaymentMethod.Card>())
                }
                // Every upstream emission produces exactly one downstream emission, including
                // Empty and card-less lists.
                downstream.emit(filtered)
            }
        }
    }
}
