/*
 * Builds a DirectionBinding for arrival or departure around a view model, fixing the stop type for
 * the caller.
 */
package app.ride.bottomsheet

import app.ride.booking.LocationSearchViewModel
import stops.StopType

class DirectionBindingFactory() {
    fun createArrivalBinding(viewModel: LocationSearchViewModel) =
        DirectionBinding(viewModel, StopType.Arrival)

    fun createDepartureBinding(viewModel: LocationSearchViewModel) =
        DirectionBinding(viewModel, StopType.Departure)
}
