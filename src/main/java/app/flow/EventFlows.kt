package app.flow

import events.EventFlow
import kotlinx.coroutines.flow.Flow

/**
 * This flow as the event stream a view model hands on.
 */
fun <T> Flow<T>.asEventFlow(): EventFlow<T> = object : EventFlow<T>, Flow<T> by this {}
