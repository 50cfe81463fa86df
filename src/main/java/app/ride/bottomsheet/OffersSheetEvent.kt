/*
 * Events OffersSheet reports: an offer tap, with optional tracking, or a cancel.
 */
package app.ride.bottomsheet

import app.tracking.TrackEvent

sealed interface OffersSheetEvent {
    data class OfferClicked(val solutionId: String, val trackEvent: TrackEvent?) : OffersSheetEvent
    data object CancelClicked : OffersSheetEvent
}
