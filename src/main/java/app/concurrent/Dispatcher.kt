package app.concurrent

import kotlinx.coroutines.CoroutineDispatcher

/** The coroutine dispatcher the ride graph's work runs on. */
class Dispatcher(val dispatcher: CoroutineDispatcher)
