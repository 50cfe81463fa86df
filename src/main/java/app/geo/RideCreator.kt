/*
 * Builds an ApiRideRequest from the user, the selections and the two resolved stops, sends it
 * through the API service and folds the result into a RideCreationOutcome. Success carries the new
 * ride id, Warning results become Acknowledged, Info results become an Error without a message,
 * and unknown errors become Dismissed. Error details are split by error code into email, payment
 * or generic failures.
 */
package app.geo

import app.api.service.ApiService
import app.api.service.ErrorCode
import app.api.service.RideCreationResult
import app.api.service.displayMessage
import app.api.service.fold
import app.api.service.isErrorCode
import app.api.service.logApiError
import app.geo.RideCreationContract.RideCreationOutcome
import app.geo.RideCreationContract.RideCreationOutcome.Failure
import logging.LogLevel
import logging.Logger
import logging.logInfo
import logging.logWarning
import location.Location.ResolvedAddress
import ride.RideSetting
import ride.StopType
import app.ridesetup.toApiPassengerSelection
import app.ridesetup.toPassengerSelections
import app.selection.RideSelectionState
import app.stops.LocationMapper
import app.stops.LocationSource
import com.ioki.lib.api.v1.models.ApiRideRequest
import com.ioki.lib.api.v1.models.ApiRideResponse

internal class RideCreator(private val iokiService: ApiService) : RideCreationContract {
    /**
     * Origin and destination are each tagged with a LocationSource taken from the setting and
     * their stop type, Departure for the origin and Arrival for the destination.
     */
    override suspend fun create(
        userId: String,
        setting: RideSetting,
        origin: ResolvedAddress,
        destination: ResolvedAddress,
        selectionState: RideSelectionState,
    ): RideCreationOutcome = createRide(
        ApiRideRequest(
            userId,
            selectionState.passengerSelections.map { it.toApiPassengerSelection() },
            selectionState.options.toPassengerSelections(),
            LocationMapper.toApiLocation(
                origin,
                LocationSource.fromSetting(setting, StopType.Departure),
            ),
            LocationMapper.toApiLocation(
                destination,
                LocationSource.fromSetting(setting, StopType.Arrival),
            ),
        ),
    )

    /**
     * Each result kind gets its own handler. Warning results go to onAcknowledged, and Info
     * results go to onWarning.
     */
    private suspend fun createRide(apiRide: ApiRideRequest): RideCreationOutcome =
        iokiService.createRide(apiRide).fold(
            ::toSuccess,
            ::mapError,
            { onAcknowledged(it) },
            { onWarning(it) },
            ::onUnknownError,
        )

    private fun toSuccess(it: ApiRideResponse): RideCreationOutcome = RideCreationOutcome.Success(it.id)

    private fun onUnknownError(it: RideCreationResult.Failure.ErrorDetail.Unknown): RideCreationOutcome =
        RideCreationOutcome.Failure.Dismissed

    /**
     * Info results are logged at info level and end as a generic Error with no message.
     */
    private fun onWarning(it: RideCreationResult.Failure.Info): RideCreationOutcome {
        logInfo(this, it.error)
        return RideCreationOutcome.Failure.Error(null)
    }

    /**
     * Warning results are logged, then reported as Acknowledged rather than as an error.
     */
    private fun onAcknowledged(it: RideCreationResult.Failure.Warning): RideCreationOutcome {
        logWarning(this, it.error)

        return RideCreationOutcome.Failure.Acknowledged
    }

    /**
     * Checks run in order, so an error matching both codes counts as a missing email. Any other
     * code is logged through logApiError and carries its display message.
     */
    private fun mapError(error: RideCreationResult.Failure.ErrorDetail): RideCreationOutcome = when {
        error.isErrorCode(ErrorCode.USER_EMAIL_MISSING) -> {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "Could not create ride because user email is missing", null)
            }
            Failure.UserEmailMissing
        }

        error.isErrorCode(ErrorCode.CANNOT_CREATE_RIDE_DUE_TO_FAILED_PAYMENTS) -> {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "Could not create ride due to failed payments", null)
            }
            Failure.FailedPayments
        }

        else -> {
            logApiError(this, error) { errorMessage() }
            Failure.Error(error.displayMessage())
        }
    }

    private fun errorMessage(): String = "error on creating ride"
}
