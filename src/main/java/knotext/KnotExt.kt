package knotext

import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.EventsBuilder
import de.halfbit.knot3.KnotBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.rxSingle

/** Names the store for debugging; this build writes no knot diagnostics, so the name is unused. */
@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
fun KnotBuilder<*, *, *>.debugTag(tag: String) = Unit

/** An event source that runs [block] once when the store starts and reduces its result on the main thread. */
fun <Change : Any> EventsBuilder<Change>.suspendSource(block: suspend () -> Change) =
    source { rxSingle(Dispatchers.Main.immediate) { block() }.toObservable() }

/** Performs the actions of type [A] as a coroutine flow whose values are reduced as changes. */
@Suppress("UNCHECKED_CAST")
inline fun <reified A : Any> ActionsBuilder<*, *>.flowPerform(noinline block: Flow<A>.() -> Flow<Any>) =
    (this as ActionsBuilder<Any, Any>).perform(A::class.java) { it.asFlow().block().asObservable(Dispatchers.Unconfined) }
