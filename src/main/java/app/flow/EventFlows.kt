package app.flow

import events.EventFlow
import events.EventSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * This flow as the event stream a view model hands on.
 */
fun <T> Flow<T>.asEventFlow(): EventFlow<T> = object : EventFlow<T>, Flow<T> by this {}

/**
 * This state as the state a view model hands on.
 */
fun <T> StateFlow<T>.asEventSource(): EventSource<T> = object : EventSource<T>, StateFlow<T> by this {}
