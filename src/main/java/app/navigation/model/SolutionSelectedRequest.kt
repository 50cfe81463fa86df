package app.navigation.model

import app.ride.booking.model.ProductSolution
import app.tracking.TrackEvent

/** The ride the user chose to book, with the [message] to show should the booking fail. */
data class SolutionSelectedRequest(
    val productSolution: ProductSolution,
    val message: String,
    val trackingEvent: TrackEvent,
    val isCancelable: Boolean,
)
