/*
 * Exposes the snackbar queue's error-message stream as this EventSource's events, read once at
 * construction.
 */
package app.ride.booking

import io.reactivex.rxjava3.core.Observable
import snackbar.SnackbarEventQueue
import text.ErrorMessage

internal class SnackbarEvents(
    snackbarEventQueue: SnackbarEventQueue,
) : EventSource {
    override val events: Observable<ErrorMessage> =
        snackbarEventQueue.events
}
