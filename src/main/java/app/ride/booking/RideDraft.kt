/*
 * Extension functions on RideDraft, each handing off to a private function that switches over the
 * draft variants. Together they compare two drafts, pull out a booking time or a location, report
 * whether a key setting has loaded, and build a ride summary. Setting fields are read through
 * unwrapValue, which gives the value only for a SuccessResult and null otherwise, so any
 * non-success setting reads as absent. buildSummary first gathers a booking time, an origin and a
 * destination for each variant, then returns the fullest summary content whose parts are all
 * present. The functions share no state and can be called in any order.
 */
package app.ride.booking

import app.geo.RideSummary.RideSummaryContent
import app.geo.RideSummary.RideSummaryContent.FullSummaryContent
import app.geo.RideSummary.RideSummaryContent.TimeAndOriginContent
import app.geo.RideSummary.RideSummaryContent.TimeOnlyContent
import creation.Setting
import drafts.RideDraft
import drafts.RideDraft.DestinationDraft
import drafts.RideDraft.PartialScheduledDraft
import drafts.RideDraft.RouteDraft
import drafts.RideDraft.ScheduledDraft
import mapping.SettingMapper
import location.Location
import ride.RideSetting

internal fun RideDraft.isSameAs(
    newDraft: RideDraft,
): Boolean = areEquivalent(this, newDraft)

internal fun RideDraft.bookingTime(): RideSetting? = findBookingTime(this)

internal fun RideDraft.destinationLocation(): Location? = findLocation(this)

internal fun RideDraft.isSettled(): Boolean = hasLoadedAnySetting(this)

internal fun RideDraft.toInquiry(): RideSummaryContent? = buildSummary(this)

/**
 * The four variants that carry settings compare only a chosen subset of fields, applied through
 * property references; other fields are ignored. The remaining variants fall back to ==. Identity
 * is checked first, and a newDraft of a different variant gives false.
 */
private fun areEquivalent(
    currentDraft: RideDraft,
    newDraft: RideDraft,
): Boolean {
    return when (currentDraft) {
        is RideDraft.ScheduledDraft -> { // Clause 1: RideDraft.ScheduledDraft
            if (currentDraft === newDraft) return true
            if (newDraft !is RideDraft.ScheduledDraft) return false
            val bookingTime = ScheduledDraft::bookingTime
            val origin = ScheduledDraft::origin
            val destination = ScheduledDraft::destination
            // Each reference is applied to both drafts and the results compared with ==, so two
            // ScheduledDrafts that differ only outside bookingTime, origin and destination count
            // as the same.
            listOf(bookingTime, origin, destination).all { it(currentDraft) == it(newDraft) }
        }

        is RideDraft.DestinationDraft -> { // Clause 2: RideDraft.DestinationDraft
            if (currentDraft === newDraft) return true
            if (newDraft !is RideDraft.DestinationDraft) return false
            val destination = DestinationDraft::destination
            // Only the destination is compared. For example, two DestinationDrafts with the same
            // destination but different bookingTime or origin are equivalent.
            destination(currentDraft) == destination(newDraft)
        }

        is RideDraft.RouteDraft -> { // Clause 3: RideDraft.RouteDraft
            if (currentDraft === newDraft) return true
            if (newDraft !is RideDraft.RouteDraft) return false
            val origin = RouteDraft::origin
            val destination = RouteDraft::destination
            // RouteDraft's bookingTime, which findBookingTime does read, is left out of this
            // comparison.
            listOf(origin, destination).all { it(currentDraft) == it(newDraft) }
        }

        is RideDraft.PartialScheduledDraft -> { // Clause 4: RideDraft.PartialScheduledDraft
            if (currentDraft === newDraft) return true
            if (newDraft !is RideDraft.PartialScheduledDraft) return false
            val bookingTime = PartialScheduledDraft::bookingTime
            val origin = PartialScheduledDraft::origin
            val destination = PartialScheduledDraft::destination
            listOf(bookingTime, origin, destination).all { it(currentDraft) == it(newDraft) }
        }

        is RideDraft.IdleDraft -> { // Clause 5: RideDraft.IdleDraft
            // No field subset is applied for this variant or the three below; the draft's own
            // equals decides.
            currentDraft == newDraft
        }

        is RideDraft.EmptyDraft -> { // Clause 6: RideDraft.EmptyDraft
            currentDraft == newDraft
        }

        is RideDraft.CompletedDraft -> { // Clause 7: RideDraft.CompletedDraft
            currentDraft == newDraft
        }

        is RideDraft.TimeOnlyDraft -> { // Clause 8: RideDraft.TimeOnlyDraft
            currentDraft == newDraft
        }
    }
}

/**
 * A null receiver and every non-success Setting both map to null, so callers cannot tell a missing
 * setting from one in any other non-success state.
 */
private fun <T> Setting<T>?.unwrapValue(): T? {
    return when (val result = this) {
        is Setting.SuccessResult -> {
            result.value // Extract value from SuccessResult
        }

        else -> {
            null
        }
    }
}

/**
 * ScheduledDraft and PartialScheduledDraft hold bookingTime as a Setting, so it is unwrapped.
 * RouteDraft, DestinationDraft and TimeOnlyDraft hold it directly, while EmptyDraft and
 * CompletedDraft derive it through SettingMapper.
 */
private fun findBookingTime(
    draft: RideDraft,
): RideSetting? {
    return when (draft) {
        is RideDraft.ScheduledDraft -> { // Clause 1: RideDraft.ScheduledDraft
            draft.bookingTime.unwrapValue()
        }

        is RideDraft.RouteDraft -> { // Clause 2: RideDraft.RouteDraft
            draft.bookingTime
        }

        is RideDraft.PartialScheduledDraft -> { // Clause 3: RideDraft.PartialScheduledDraft
            draft.bookingTime.unwrapValue()
        }

        is RideDraft.IdleDraft -> { // Clause 4: RideDraft.IdleDraft
            null
        }

        is RideDraft.DestinationDraft -> { // Clause 5: RideDraft.DestinationDraft
            draft.bookingTime
        }

        is RideDraft.EmptyDraft -> { // Clause 6: RideDraft.EmptyDraft
            SettingMapper.bookingTimeOf(draft)
        }

        is RideDraft.CompletedDraft -> { // Clause 7: RideDraft.CompletedDraft
            SettingMapper.bookingTimeOf(draft)
        }

        is RideDraft.TimeOnlyDraft -> { // Clause 8: RideDraft.TimeOnlyDraft
            draft.bookingTime
        }
    }
}

private fun findLocation(
    draft: RideDraft,
): Location? {
    return when (draft) {
        is RideDraft.ScheduledDraft -> { // Clause 1: RideDraft.ScheduledDraft
            draft.destination.unwrapValue()
        }

        is RideDraft.RouteDraft -> { // Clause 2: RideDraft.RouteDraft
            draft.destination.unwrapValue()
        }

        is RideDraft.PartialScheduledDraft -> { // Clause 3: RideDraft.PartialScheduledDraft
            draft.destination.unwrapValue()
        }

        is RideDraft.IdleDraft -> { // Clause 4: RideDraft.IdleDraft
            null
        }

        is RideDraft.DestinationDraft -> { // Clause 5: RideDraft.DestinationDraft
            draft.destination.unwrapValue()
        }

        is RideDraft.EmptyDraft -> { // Clause 6: RideDraft.EmptyDraft
            // EmptyDraft reads the location straight from its details, with no mapping.
            draft.details.location
        }

        is RideDraft.CompletedDraft -> { // Clause 7: RideDraft.CompletedDraft
            // CompletedDraft maps its details.place through SettingMapper, passing the draft along
            // with it.
            SettingMapper.locationOf(draft, draft.details.place)
        }

        is RideDraft.TimeOnlyDraft -> { // Clause 8: RideDraft.TimeOnlyDraft
            // For this variant the origin is returned, so destinationLocation() yields an origin
            // here.
            draft.origin
        }
    }
}

/**
 * Returns true only when the single setting checked for the variant is a SuccessResult. That is
 * bookingTime for the two scheduled variants, origin for RouteDraft and destination for
 * DestinationDraft; the other fields of those drafts are not checked. The remaining four variants
 * always give false.
 */
private fun hasLoadedAnySetting(
    draft: RideDraft,
): Boolean {
    return when (draft) {
        is RideDraft.ScheduledDraft -> { // Clause 1: RideDraft.ScheduledDraft
            draft.bookingTime is Setting.SuccessResult
        }

        is RideDraft.RouteDraft -> { // Clause 2: RideDraft.RouteDraft
            draft.origin is Setting.SuccessResult
        }

        is RideDraft.PartialScheduledDraft -> { // Clause 3: RideDraft.PartialScheduledDraft
            draft.bookingTime is Setting.SuccessResult
        }

        is RideDraft.IdleDraft -> { // Clause 4: RideDraft.IdleDraft
            false
        }

        is RideDraft.DestinationDraft -> { // Clause 5: RideDraft.DestinationDraft
            draft.destination is Setting.SuccessResult
        }

        is RideDraft.EmptyDraft -> { // Clause 6: RideDraft.EmptyDraft
            false
        }

        is RideDraft.CompletedDraft -> { // Clause 7: RideDraft.CompletedDraft
            false
        }

        is RideDraft.TimeOnlyDraft -> { // Clause 8: RideDraft.TimeOnlyDraft
            false
        }
    }
}

private fun buildSummary(
    draft: RideDraft,
): RideSummaryContent? {
    // Each branch yields a (bookingTime, origin, destination) triple, and the final if-chain picks
    // the summary type from which of the three are non-null.
    val (bookingTime, originLocation, destination) = when (draft) {
        is RideDraft.ScheduledDraft -> { // Clause 1: RideDraft.ScheduledDraft
            // Scheduled drafts contribute only a time, so they can produce at most TimeOnlyContent
            // even though they hold an origin and a destination.
            Triple(draft.bookingTime.unwrapValue(), null, null)
        }

        is RideDraft.RouteDraft -> { // Clause 2: RideDraft.RouteDraft
            val originValue = when (val result = draft.origin) {
                is Setting.SuccessResult -> {
                    // A successful origin that is not Location.ResolvedAddress is treated as missing.
                    result.value as? Location.ResolvedAddress // Extract value from SuccessResult
                }

                else -> {
                    null
                }
            }

            // Without a resolved origin the booking time is dropped as well. A RouteDraft with a
            // time but an unresolved origin therefore gives null rather than TimeOnlyContent.
            if (originValue != null) {
                Triple(draft.bookingTime, originValue, null)
            } else {
                Triple(null, null, null)
            }
        }

        is RideDraft.PartialScheduledDraft -> { // Clause 3: RideDraft.PartialScheduledDraft
            Triple(draft.bookingTime.unwrapValue(), null, null)
        }

        is RideDraft.DestinationDraft -> { // Clause 4: RideDraft.DestinationDraft
            val destinationValue = when (val result = draft.destination) {
                is Setting.SuccessResult -> {
                    // A successful destination that is not Location.ResolvedAddress drops the whole draft
                    // to no summary.
                    result.value as? Location.ResolvedAddress // Extract value from SuccessResult
                }

                else -> {
                    null
                }
            }

            // The origin is taken as it stands. If it is null, the result falls back to
            // TimeOnlyContent, and if bookingTime is null the result is null even when both
            // locations are set.
            if (destinationValue != null) {
                val origin = draft.origin
                Triple(draft.bookingTime, origin, destinationValue)
            } else {
                Triple(null, null, null)
            }
        }

        is RideDraft.IdleDraft -> { // Clause 5: RideDraft.IdleDraft
            Triple(null, null, null)
        }

        is RideDraft.EmptyDraft -> { // Clause 6: RideDraft.EmptyDraft
            Triple(null, null, null)
        }

        is RideDraft.CompletedDraft -> { // Clause 7: RideDraft.CompletedDraft
            Triple(null, null, null)
        }

        is RideDraft.TimeOnlyDraft -> { // Clause 8: RideDraft.TimeOnlyDraft
            Triple(null, null, null)
        }
    }

    // Worked cases, with time T, origin O and destination D: T, O and D give FullSummaryContent; T
    // and O without D give TimeAndOriginContent; T with D but no O, or T alone, gives
    // TimeOnlyContent; no T gives null whatever the locations are.
    return if (bookingTime == null || originLocation == null || destination == null) {
        if (bookingTime != null && originLocation != null) {
            TimeAndOriginContent(
                bookingTime = bookingTime,
                origin = originLocation,
            )
        } else if (bookingTime != null) {
            TimeOnlyContent(bookingTime = bookingTime)
        } else {
            null
        }
    } else {
        FullSummaryContent(
            bookingTime = bookingTime,
            origin = originLocation,
            destination = destination,
        )
    }
}
