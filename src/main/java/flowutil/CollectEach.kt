package flowutil

import kotlinx.coroutines.flow.Flow

/** Runs [action] for each value of this flow, one after the other, until the flow ends. */
suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) = collect { action(it) }
