/*
 * A Dagger module holding a ride id fixed at construction, which it combines with the graph's
 * GetRideDetailsInfoAction to build RideDetailsViewModel.
 */
package app.di.feature

import app.ride.details.RideDetailsViewModel
import app.ride.details.RideDetailsViewModelImpl
import app.ride.details.action.GetRideDetailsInfoAction
import dagger.Module
import dagger.Provides

@Module
internal class RideDetailsProvider (
    private val rideId: String
) {

    /**
     * Unscoped, so each request for RideDetailsViewModel creates a new instance.
     */
    @Provides
    fun createRideDetails(
            getRideDetailsInfoAction: GetRideDetailsInfoAction
    ): RideDetailsViewModel = RideDetailsViewModelImpl(
            rideId = rideId,
            getRideDetailsInfoAction = getRideDetailsInfoAction
    )
}
