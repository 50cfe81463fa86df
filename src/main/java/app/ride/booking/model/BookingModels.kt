package app.ride.booking.model

import app.geo.InquiryCountdown
import app.tracking.TrackEvent
import sepa.PaymentMethod
import text.ErrorMessage

enum class BookingUiState { Initial, Ready }

/** The ride created for the route, to be booked at [price] (minor units) with [paymentMethod]. */
data class ProductSolution(val rideId: String, val price: Int, val paymentMethod: PaymentMethod)

data class SolutionSelected(
    val productSolution: ProductSolution,
    val errorMessage: ErrorMessage,
    val isCancelable: Boolean,
    val trackingEvent: TrackEvent,
)

/** What the booking sheet shows: its state, the payment methods to book with, and the ride's details. */
data class BookingSheetModel(val uiState: BookingUiState, val items: List<PaymentMethod>, val details: BookingSheetDetails)

class BookingSheetDetails(
    val price: ErrorMessage?,
    val title: ErrorMessage,
    val isPriceLoading: Boolean,
    val header: ErrorMessage,
    val countdown: InquiryCountdown,
    val onSelectPayment: (PaymentMethod) -> Unit,
    val imageUrl: String?,
    val onClose: () -> Unit,
)
