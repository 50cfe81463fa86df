package app.tracking

/** An analytics event: its name and the values sent with it. */
open class TrackEvent(val name: String, val values: List<Any> = emptyList())

object PaymentMethodClicked : TrackEvent("PaymentMethodClicked")
object ProductSheetShown : TrackEvent("ProductSheetShown")
