/*
 * Creates a ride for a user from the booking setting, two resolved addresses and the selection,
 * answering with the new ride's id or one of five failure kinds.
 */
package app.geo

import app.selection.RideSelectionState
import location.Location.ResolvedAddress
import ride.RideSetting

interface RideCreationContract {
    suspend fun create(
        userId: String,
        setting: RideSetting,
        origin: ResolvedAddress,
        destination: ResolvedAddress,
        selectionState: RideSelectionState,
    ): RideCreationOutcome

    sealed class RideCreationOutcome {
        data class Success(val id: String) : RideCreationOutcome()

        sealed class Failure : RideCreationOutcome() {
            data object UserEmailMissing : Failure()
            data object FailedPayments : Failure()
            /**
             * The only failure that carries data: a message, which may be null.
             */
            data class Error(val message: String?) : Failure()
            data object Acknowledged : Failure()
            data object Dismissed : Failure()
        }
    }
}
