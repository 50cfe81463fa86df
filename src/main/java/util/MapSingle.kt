package util

import io.reactivex.rxjava3.core.Maybe

/**
 * Maps the value; a null result completes the Maybe empty.
 */
fun <T : Any, R : Any> Maybe<T>.mapSingle(mapper: (T) -> R?): Maybe<R> =
    flatMap { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }
