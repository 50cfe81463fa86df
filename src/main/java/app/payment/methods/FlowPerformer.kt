/*
 * Adapts AddCard events into card actions. Each event calls the screen action for the credit-card
 * type and forwards NavigateToAddCardFragment with the value on success, or its Failure otherwise.
 * Events are handled one at a time in collection order, because emit waits for the downstream
 * emit.
 */
package app.payment.methods

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.paypal.GetAddPaymentMethodScreenAction
import result.OperationResult

internal class FlowPerformer(
    private val source: Flow<CardEvent.AddCard>,
    private val screen: GetAddPaymentMethodScreenAction,
) : Flow<CardAction> {

    override suspend fun collect(collector: FlowCollector<CardAction>) {
        source.collect(AddCardCollector(collector, screen))
    }

    class AddCardCollector(
        private val downstream: FlowCollector<CardAction>,
        private val screen: GetAddPaymentMethodScreenAction,
    ) : FlowCollector<CardEvent.AddCard> {
        override suspend fun emit(value: CardEvent.AddCard) {
            val change = when (val it = screen(GetAddPaymentMethodScreenAction.PaymentMethodType.CreditCard)) {
                is OperationResult.OperationFailure -> CardAction.NavigateToAddCardFragment.Failure

                is OperationResult.OperationSuccess -> CardAction.NavigateToAddCardFragment(it.value)
            }
            downstream.emit(change)
        }
    }
}
