package app.geo

import app.selection.RideSelectionState
import options.OptionsState

/**
 * The booking options a ride starts with: the options the inquiry offers, no passengers chosen yet.
 */
class BookingOptionsCreator : BookingOptionsFactory {
    override suspend fun createBookingOptions(options: OptionsState): RideSelectionState =
        RideSelectionState(emptyList(), options)
}
