package app.payment.methods

import app.coroutines.Dispatchers
import app.coroutines.flow.EventFlow
import app.coroutines.rx.toFlow
import app.coroutines.rx.toObservable
import app.rx.SnackbarEventFlow

internal class SinglePerformFunction(
    private val block: EventFlow<CardEvent.AddCard>.() -> EventFlow<CardAction>,
) : (SnackbarEventFlow<CardEvent.AddCard>) -> SnackbarEventFlow<CardAction> {
    override fun invoke(p1: SnackbarEventFlow<CardEvent.AddCard>): SnackbarEventFlow<CardAction> {
        return p1.perform()
    }

    fun SnackbarEventFlow<CardEvent.AddCard>.perform(): SnackbarEventFlow<CardAction> {
        // Converts the Rx events to a flow for block and converts the resulting flow back to an Rx
        // stream on the unconfined dispatcher.
        return block(toFlow()).toObservable(Dispatchers.unconfined())
    }
}
