package app.ride.booking

import app.res.R
import drafts.RideDraft
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import location.Location
import ride.StopType
import text.ErrorMessage
import java.util.Optional

/** The stop a search is for, and the place chosen for it so far. */
typealias SearchArgs = Pair<StopType, Location?>

/** One location row of the booking screen: the place chosen for [stop], and its search. */
class LocationSearchViewModel(private val stop: StopType, private val booking: BookingViewModel) {
    private val launches = PublishSubject.create<SearchArgs>()
    private val place = booking.state.map { Optional.ofNullable(it.draft.place(stop)) }

    fun labelText(): Observable<ErrorMessage> = place.map { chosen ->
        chosen.map { it.label() }.orElse(ErrorMessage.fromRes(if (stop == StopType.Departure) R.string.departure_hint else R.string.arrival_hint))
    }

    /** A place can't be changed while the ride is being prepared. */
    fun labelEnabled(): Observable<Boolean> = booking.loading.map { !it }

    fun labelColor(): Observable<Int> = place.map { if (it.isPresent) R.color.label_chosen else R.color.label_hint }

    fun searchEnabled(): Observable<Boolean> = labelEnabled()

    fun launchArgs(): Observable<SearchArgs> = launches

    /** There is no map to show the place on: the label opens the search too. */
    fun onLabelClicked() = onSearchClicked()

    fun onSearchClicked() = launches.onNext(stop to booking.current()?.draft?.place(stop))

    fun onLocationSelected(location: Location.ResolvedAddress) = booking.select(stop, location)
}

internal fun RideDraft.place(stop: StopType): Location? {
    val (origin, destination) = when (this) {
        is RideDraft.ScheduledDraft -> origin?.value to destination?.value
        is RideDraft.PartialScheduledDraft -> origin?.value to destination?.value
        is RideDraft.RouteDraft -> origin.value to destination?.value
        is RideDraft.DestinationDraft -> origin to destination.value
        is RideDraft.TimeOnlyDraft -> origin to destination
        else -> null to null
    }
    return if (stop == StopType.Departure) origin else destination
}

/** The address of a place, or its coordinates while it has none. */
internal fun Location.label(): ErrorMessage = (this as? Location.ResolvedAddress)?.address?.let(ErrorMessage::fromText)
    ?: ErrorMessage.fromRes(R.string.booking_map_point, coordinate.latitude, coordinate.longitude)
