package ridestate

import app.res.R
import com.ioki.lib.api.v1.models.ApiProduct
import drafts.RideDraft
import location.Coordinate
import notification.Notification
import offer.Assistance
import text.ErrorMessage

/**
 * The booking screen's ride: none, or the [draft] being put together for [product].
 */
sealed class RideState {
    data object Inactive : RideState()

    data class Active(
        val draft: RideDraft,
        val product: ApiProduct,
        val mapState: MapState,
        val zoomLevel: Float,
    ) : RideState()
}

/** What the map knows: where the user is, when that is known. */
data class MapState(val userLocation: Coordinate?)

/** A draft whose checks read the product's areas, so a change of product matters to it. */
interface ProductDependentDraft

/** The assistance's hint; without one, that the ride can't be made as asked. */
fun Assistance?.toNotification(level: Notification.Level) = Notification(
    level,
    this?.description?.let { ErrorMessage.fromText(it) } ?: ErrorMessage.res(R.string.ride_not_possible_as_requested),
)
