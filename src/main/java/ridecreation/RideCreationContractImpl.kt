package ridecreation

import app.geo.RideCreationContract.RideCreationOutcome
import app.paypal.RideCreationDependency
import app.selection.RideSelectionState
import location.Location.ResolvedAddress
import ride.RideSetting
import route.RouteClient

/** The ride creation AppComponent hands out. */
interface RideCreationContract : app.geo.RideCreationContract

/**
 * Creates rides through [routeClient]; AppComponent only constructs it so far.
 */
class RideCreationContractImpl(val routeClient: RouteClient, val dependency: RideCreationDependency) : RideCreationContract {
    override suspend fun create(
        userId: String,
        setting: RideSetting,
        origin: ResolvedAddress,
        destination: ResolvedAddress,
        selectionState: RideSelectionState,
    ): RideCreationOutcome = TODO("Ride creation through AppComponent: no caller uses it yet")
}
