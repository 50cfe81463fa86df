/*
 * Search and product tracking events, each kept as the event field of a singleton object rather
 * than the object itself being a TrackEvent, so callers pass, for example, ArrivalShown.event.
 * Each event is created when its object is first used.
 */
package tracking.events

import app.tracking.TrackEvent

object ArrivalLabelClicked { val event = TrackEvent("ArrivalLabelClicked") }
object ArrivalSearchClicked { val event = TrackEvent("ArrivalSearchClicked") }
object ArrivalShown { val event = TrackEvent("ArrivalShown") }
object DepartureLabelClicked { val event = TrackEvent("DepartureLabelClicked") }
object DepartureSearchClicked { val event = TrackEvent("DepartureSearchClicked") }
object DepartureShown { val event = TrackEvent("DepartureShown") }
object SearchTypeShown { val event = TrackEvent("SearchTypeShown") }
object ProductShown { val event = TrackEvent("ProductShown") }
object AdHocOnlyClicked { val event = TrackEvent("AdHocOnlyClicked") }
object AdHocAndPreBookClicked { val event = TrackEvent("AdHocAndPreBookClicked") }
