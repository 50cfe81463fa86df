/*
 * Subscribes onNext to source, keeping the subscription in disposables until they are cleared.
 */
package app.ui.binding

import binding.observe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

fun <T : Any> observe(source: Observable<T>, disposables: CompositeDisposable, onNext: (T) -> Unit) =
    source.observe(onNext, disposables)
