/*
 * Keeps a ride's chosen passengers together with its set options.
 */
package app.selection

import options.OptionsState
import ride.PassengerSelection

data class RideSelectionState(
    val passengerSelections: List<PassengerSelection>,
    val options: OptionsState,
)
