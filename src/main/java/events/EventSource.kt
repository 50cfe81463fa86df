package events

import kotlinx.coroutines.flow.StateFlow

/**
 * A view model's current state, replayed to each new collector.
 */
interface EventSource<T> : StateFlow<T>
