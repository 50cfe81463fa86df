package snackbar

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import text.ErrorMessage

/**
 * Relays messages from the ride flows to the snackbar host that is showing.
 */
class SnackbarEventQueue {
    private val relay = PublishSubject.create<ErrorMessage>().toSerialized()

    val events: Observable<ErrorMessage> = relay.hide()

    fun accept(message: ErrorMessage) = relay.onNext(message)
}
