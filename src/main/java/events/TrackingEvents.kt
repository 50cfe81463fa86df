/*
 * Declares analytics events as singleton TrackEvent objects, each passing its own object name as
 * the event name. They cover the delete-card dialog, the buy-credits screen and the ride rating
 * screen.
 */
package events

import app.tracking.TrackEvent

object DeleteCardCancelled : TrackEvent("DeleteCardCancelled")
object DeleteCardConfirmed : TrackEvent("DeleteCardConfirmed")
object DeleteCardDialogShown : TrackEvent("DeleteCardDialogShown")
object BuyCreditsBackPressedEvent : TrackEvent("BuyCreditsBackPressedEvent")
object BuyCreditsScreenViewedEvent : TrackEvent("BuyCreditsScreenViewedEvent")
object RatingClsButton : TrackEvent("RatingClsButton")
object RatingTotalSend : TrackEvent("RatingTotalSend")
object RatingWhenOpened : TrackEvent("RatingWhenOpened")
object RatingWithCmntSend : TrackEvent("RatingWithCmntSend")
object RatingWithoutCmntSend : TrackEvent("RatingWithoutCmntSend")
