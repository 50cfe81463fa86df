package app.ride.details.action

import app.ride.details.RideDetailsInfo
import result.OperationResult
import text.ErrorMessage

/** Loads one ride's details: the details, or the message why there are none. */
interface GetRideDetailsInfoAction {
    suspend operator fun invoke(rideId: String): OperationResult<ErrorMessage, RideDetailsInfo>
}
