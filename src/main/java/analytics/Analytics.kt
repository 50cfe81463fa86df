package analytics

import app.tracking.TrackEvent
import logging.Logger

/** The app's analytics sink. The app has no analytics service to send to, so each event is logged. */
object Analytics {
    fun track(event: TrackEvent) = Logger.info(this, "Tracked ${event.name} ${event.values}")
}
