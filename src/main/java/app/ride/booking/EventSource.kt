package app.ride.booking

import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage

/**
 * The messages a snackbar host shows.
 */
interface EventSource {
    val events: Observable<ErrorMessage>
}
