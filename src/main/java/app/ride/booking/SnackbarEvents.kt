package app.ride.booking

import eventflow.SnackbarEventFlow
import snackbar.SnackbarEventQueue

internal class SnackbarEvents(
    snackbarEventQueue: SnackbarEventQueue,
) : EventSource {
    /**
     * Exposes the queue's events as this EventSource, read once at construction.
     */
    override val events: SnackbarEventFlow =
        snackbarEventQueue.events
}
