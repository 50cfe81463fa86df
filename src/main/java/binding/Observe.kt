package binding

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Subscribes [subscribe] to this stream until [disposable] is cleared. */
fun <T : Any> Observable<T>.observe(subscribe: (T) -> Unit, disposable: CompositeDisposable) {
    disposable.add(subscribe(subscribe))
}
