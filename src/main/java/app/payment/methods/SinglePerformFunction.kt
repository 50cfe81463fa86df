/*
 * Lets a Flow-based block act as an Rx perform function. The incoming Observable becomes a Flow,
 * the block transforms it, and the result becomes an Observable again on Dispatchers.Unconfined,
 * so no extra thread hop is added.
 */
package app.payment.methods

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import io.reactivex.rxjava3.core.Observable

internal class SinglePerformFunction(
    private val block: Flow<CardEvent.AddCard>.() -> Flow<CardAction>,
) : (Observable<CardEvent.AddCard>) -> Observable<CardAction> {
    override fun invoke(p1: Observable<CardEvent.AddCard>): Observable<CardAction> {
        return p1.perform()
    }

    fun Observable<CardEvent.AddCard>.perform(): Observable<CardAction> {
        return block(asFlow()).asObservable(Dispatchers.Unconfined)
    }
}
