package mapping

import drafts.RideDraft
import location.Location
import place.Venue
import ride.RideSetting

/**
 * The settings of drafts that keep them in their details rather than as settings.
 */
object SettingMapper {
    /** Nothing is set on an empty draft. */
    @Suppress("UNUSED_PARAMETER")
    fun bookingTimeOf(draft: RideDraft.EmptyDraft): RideSetting? = null

    fun bookingTimeOf(draft: RideDraft.CompletedDraft): RideSetting = draft.details.bookingTime

    /** The booked ride's [place] as the place it goes to. */
    @Suppress("UNUSED_PARAMETER")
    fun locationOf(draft: RideDraft.CompletedDraft, place: Venue): Location = Location.ResolvedAddress(
        coordinate = place.coordinate,
        address = listOf(place.details.streetName, place.details.streetNumber).joinToString(" ").trim(),
        addressName = place.name,
        zone = place.details.county,
        city = place.details.city,
        state = null,
        country = place.details.country,
    )
}
