/*
 * Analytics events as singleton TrackEvent objects, each carrying its own name as its event
 * string, together with track, which hands one event to Analytics.
 */
package tracking

import analytics.Analytics
import app.tracking.TrackEvent

fun track(event: TrackEvent) = Analytics.track(event)

/**
 * General events: taps, clicks, back navigation and screen views.
 */
object ActionClicked : TrackEvent("ActionClicked")
object BackPressed : TrackEvent("BackPressed")
object BackTapped : TrackEvent("BackTapped")
object BuyCreditsClicked : TrackEvent("BuyCreditsClicked")
object CreditsTapped : TrackEvent("CreditsTapped")
object DiscountsTapped : TrackEvent("DiscountsTapped")
object InvoicesTapped : TrackEvent("InvoicesTapped")
object RedeemCodeClicked : TrackEvent("RedeemCodeClicked")
object RedeemTapped : TrackEvent("RedeemTapped")
object ScreenViewed : TrackEvent("ScreenViewed")
object TransactionsTapped : TrackEvent("TransactionsTapped")

/**
 * Events whose names concern SEPA accounts, mandates and the options sheet; each string matches
 * its object's name.
 */
object AddSepaClicked : TrackEvent("AddSepaClicked")
object DeleteSepaCancelled : TrackEvent("DeleteSepaCancelled")
object DeleteSepaConfirmed : TrackEvent("DeleteSepaConfirmed")
object DeleteSepaRequested : TrackEvent("DeleteSepaRequested")
object MandateOpened : TrackEvent("MandateOpened")
object PassengerRepository : TrackEvent("PassengerRepository")
object SepaListBackPressed : TrackEvent("SepaListBackPressed")
object SepaOptionsDismissed : TrackEvent("SepaOptionsDismissed")
object SepaOptionsShown : TrackEvent("SepaOptionsShown")
