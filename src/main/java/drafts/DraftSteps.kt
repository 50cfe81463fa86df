package drafts

import app.ride.booking.bookingTime
import creation.Setting
import drafts.RideDraft.DestinationDraft
import drafts.RideDraft.RouteDraft
import drafts.RideDraft.ScheduledDraft
import drafts.RideDraft.TimeOnlyDraft
import location.Coordinate
import location.Location
import location.LocationChoice
import ridestate.RideState

/** Back at the time step: the time is to be chosen again; the places chosen so far stay. */
fun RideDraft.backToTime(): RideDraft = when (this) {
    is ScheduledDraft -> copy(bookingTime = null)
    is RideDraft.PartialScheduledDraft ->
        ScheduledDraft(null, locationChoice, origin, destination, bookingOptions, preferences, product)
    is RouteDraft -> ScheduledDraft(null, LocationChoice.Unchosen, origin, destination, bookingOptions, preferences, product)
    is DestinationDraft ->
        ScheduledDraft(null, LocationChoice.Unchosen, origin?.toAsyncResult(), destination, bookingOptions, preferences, product)
    is TimeOnlyDraft -> ScheduledDraft(
        null, locationChoice, origin?.toAsyncResult(), destination.toAsyncResult(), bookingOptions, preferences, product,
    )
    is RideDraft.IdleDraft, is RideDraft.EmptyDraft, is RideDraft.CompletedDraft -> this
}

/** Back at the origin step: a draft past it returns there with its places; any other stays. */
fun RideDraft.backToOrigin(): RideDraft = when (this) {
    is DestinationDraft -> origin?.let {
        RouteDraft(bookingTime, it.toAsyncResult(), destination, bookingOptions, zoomLevel, originArea, preferences, product)
    } ?: backToTime()
    is TimeOnlyDraft -> backToDestination().backToOrigin()
    else -> this
}

/** Back at the destination step: a draft past it returns there with its places; any other stays. */
fun RideDraft.backToDestination(): RideDraft = when (this) {
    is TimeOnlyDraft -> DestinationDraft(
        bookingTime, origin as? Location.ResolvedAddress, destination.toAsyncResult(), bookingOptions, zoomLevel,
        originArea, destinationArea, preferences, product,
    )
    else -> this
}

/** Only the booking time kept: the draft starts over at the time step. */
fun RideDraft.toTimeOnly(): RideDraft =
    ScheduledDraft(bookingTime()?.let { Setting.SuccessResult(it) }, LocationChoice.Unchosen, null, null, null)

/** The inquiry of a draft at the destination step or later includes its destination. */
fun RideState.Active.requiresDestination(): Boolean = draft.step >= RideDraft.Step.DESTINATION

/** The map's point once the route is known: halfway between its two ends, at the zoom it has. */
@Suppress("UNUSED_PARAMETER")
fun fitLocationChoice(origin: Coordinate, destination: Coordinate, zoomLevel: Float): LocationChoice =
    LocationChoice.Chosen(Coordinate((origin.latitude + destination.latitude) / 2, (origin.longitude + destination.longitude) / 2))

/** A bare point: a place with no address yet. */
fun Coordinate.toLocation(): Location = Location.ResolvedAddress(this, null, null, zone = null, city = null, state = null, country = null)

fun Location.toAsyncResult(): Setting.SuccessResult<Location> = Setting.SuccessResult(this)
