package events

import kotlinx.coroutines.flow.Flow

/**
 * A stream of events or effects a view model hands to its screen.
 */
interface EventFlow<T> : Flow<T>
