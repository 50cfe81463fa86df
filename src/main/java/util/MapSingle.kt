package util

import io.reactivex.rxjava3.core.Maybe

/**
 * Maps the value; a null result completes the Maybe empty.
 */
fun <T, R> Maybe<T>.mapSingle(mapper: (T) -> R): Maybe<R> =
    flatMap<R> { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }
