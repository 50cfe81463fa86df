package ridecreation

import app.geo.RideCreationContract.RideCreationOutcome
import app.geo.RideCreator
import app.paypal.RideCreationDependency
import app.selection.RideSelectionState
import location.Location.ResolvedAddress
import ride.RideSetting
import route.RouteClient

/** The ride creation AppComponent hands out. */
interface RideCreationContract : app.geo.RideCreationContract

/**
 * Creates rides on the backend that [routeClient] talks to, as [RideCreator] does.
 */
class RideCreationContractImpl(val routeClient: RouteClient, val dependency: RideCreationDependency) : RideCreationContract {
    override suspend fun create(
        userId: String,
        setting: RideSetting,
        origin: ResolvedAddress,
        destination: ResolvedAddress,
        selectionState: RideSelectionState,
    ): RideCreationOutcome = RideCreator(routeClient.apiService).create(userId, setting, origin, destination, selectionState)
}
