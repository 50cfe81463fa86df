package coroutines

import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await

/** Suspends until the Single gives its value (or throws its error). */
suspend fun <T : Any> Single<T>.awaitIoki(): T = await()
