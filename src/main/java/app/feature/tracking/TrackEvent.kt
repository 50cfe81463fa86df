/*
 * Sends the event under its enum name, together with its values, to Analytics as one TrackEvent.
 */
package app.feature.tracking

import analytics.Analytics
import app.feature.tracking.model.TrackingEvent
import app.feature.tracking.model.TrackingValue
import app.tracking.TrackEvent

fun trackEvent(event: TrackingEvent, values: List<TrackingValue>) = Analytics.track(TrackEvent(event.name, values))
