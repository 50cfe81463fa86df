package app.payment.methods

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow as EventFlow
import kotlinx.coroutines.rx3.asFlow as toFlow
import kotlinx.coroutines.rx3.asObservable as toObservable
import io.reactivex.rxjava3.core.Observable as SnackbarEventFlow

internal class SinglePerformFunction(
    private val block: EventFlow<CardEvent.AddCard>.() -> EventFlow<CardAction>,
) : (SnackbarEventFlow<CardEvent.AddCard>) -> SnackbarEventFlow<CardAction> {
    override fun invoke(p1: SnackbarEventFlow<CardEvent.AddCard>): SnackbarEventFlow<CardAction> {
        return p1.perform()
    }

    fun SnackbarEventFlow<CardEvent.AddCard>.perform(): SnackbarEventFlow<CardAction> {
        // Converts the Rx events to a flow for block and converts the resulting flow back to an Rx
        // stream on the unconfined dispatcher.
        return block(toFlow()).toObservable(Dispatchers.Unconfined)
    }
}
