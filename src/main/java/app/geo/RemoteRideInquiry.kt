/*
 * Sends a ride inquiry to the API service and turns the reply into a RideSummary outcome or an
 * inquiry error. The summary content becomes a request whose departure and arrival stops each
 * carry their scheduled time and, depending on the product, a note. A successful response becomes
 * either a limited or a full outcome. Each failure kind is mapped to its own error, and HTTP
 * errors, warnings and failures are logged along the way.
 */
package app.geo

import app.api.service.ApiService
import app.api.service.RideResultHelper
import app.api.service.logFailure as log
import app.api.service.map
import app.api.service.toErrorMessage
import app.geo.RideSummary.RideSummaryContent
import app.geo.RideSummary.RideSummaryContent.FullSummaryContent
import app.geo.RideSummary.RideSummaryContent.TimeAndOriginContent
import app.geo.RideSummary.RideSummaryContent.TimeOnlyContent
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.ApiRideInquiryRequest
import com.ioki.lib.api.v1.models.ApiRideInquiryResponse
import failure.InquiryError
import failure.InquiryErrors
import logging.LogLevel
import logging.Logger
import offer.Assistance
import location.Location
import result.OperationResult
import result.ok
import ride.OptionsState
import ride.StopType
import schedule.timeFor
import java.time.Instant

class RemoteRideInquiry(
    private val iokiService: ApiService,
) : RideSummary {

    /**
     * A null delay stays null. Otherwise OptionsState.map converts the seconds for this product.
     */
    private fun mapDelay(product: ApiProduct, delay: Int?) =
        delay?.let { value -> OptionsState.map(product, value) }

    /**
     * Only full content has a destination. The other kinds leave arrival null.
     */
    private fun RideSummaryContent.arrivalLocationOf() =
        when (this) {
            is TimeOnlyContent -> null
            is TimeAndOriginContent -> null
            is FullSummaryContent -> destination
        }

    /**
     * Time-only content has no origin. Both other kinds supply one.
     */
    private fun RideSummaryContent.departureLocationOf() =
        when (this) {
            is TimeOnlyContent -> null
            is TimeAndOriginContent -> origin
            is FullSummaryContent -> origin
        }

    /**
     * This works on a null address too. The resulting location then has every address field null
     * but still carries the instant. The fifth argument is always null, and the note is dropped
     * unless withNote is true.
     */
    private fun Location.ResolvedAddress?.toLocation(
        instant: Instant,
        withNote: Boolean,
    ) = ApiRideInquiryRequest.Location(
        this?.coordinate?.latitude,
        this?.coordinate?.longitude,
        this?.addressName,
        this?.context,
        null,
        this?.city,
        this?.state,
        this?.zone,
        this?.country,
        instant,
        this?.note.takeIf { withNote },
    )

    /**
     * Each stop's instant comes from the content's time resolved for that stop type. This means a
     * stop with no address still sends its time.
     */
    private fun RideSummaryContent.toRequest(
        productId: String,
        withNote: Boolean,
    ) = ApiRideInquiryRequest(
        productId,
        departureLocationOf().toLocation(
            instant = time().timeFor(StopType.Departure),
            withNote = withNote,
        ),
        arrivalLocationOf().toLocation(time().timeFor(StopType.Arrival), withNote = withNote),
    )

    private fun ApiRideInquiryResponse.Assistance.toAssistance() =
        Assistance(
            util = c,
            idleTimeInSeconds = b,
            description = a,
        )

    /**
     * Only the first assistance entry is used. An empty list leaves assistance null.
     */
    private fun ApiRideInquiryResponse.toUnconstrained(): RideSummary.Outcome.Full =
        a.firstOrNull().let { assistance ->
            RideSummary.Outcome.Full(
                arrivalAt = b.b,
                assistance = assistance?.toAssistance(),
            )
        }

    /**
     * As with the full outcome, only the first assistance entry counts. The constraint's delay
     * goes through mapDelay, so a missing delay stays null.
     */
    private fun ApiRideInquiryResponse.toConstrained(product: ApiProduct): RideSummary.Outcome.Limited =
        c.let { constraint ->
            a.firstOrNull().let { assistance ->
                RideSummary.Outcome.Limited(
                    pickupEarliest = constraint.a,
                    pickupLatest = constraint.b,
                    delay = mapDelay(product, constraint.c),
                    assistance = assistance?.toAssistance(),
                )
            }
        }

    override suspend fun summarize(product: ApiProduct, content: RideSummaryContent): OperationResult<InquiryError, RideSummary.Outcome> {
        // The product's v() result decides whether stop notes are sent.
        val request = content.toRequest(product.getId(), product.v())
        // Each of the four result kinds from the service goes to its own handler below, and every
        // handler returns the same result type.
        return iokiService.inquireRide(request).map(
            onSuccess = { result ->
                mapResponse(product, result)
            },
            onHttpError = { error ->
                mapHttpError(error)
            },
            onWarning = { error ->
                handleWarning(error)
            },
            onError = { error ->
                handleError(error)
            },
        )
    }

    private fun mapResponse(product: ApiProduct, result: ApiRideInquiryResponse) =
        with(result) {
            ok(
                if (d.isEmpty()) {
                    toConstrained(product)
                } else {
                    toUnconstrained()
                }
            )
        }

    /**
     * The error is logged first. If a message can be read from it, that message picks a specific
     * inquiry error, and otherwise the result is a generic error.
     */
    private fun mapHttpError(error: RideResultHelper.Error.Http): OperationResult<InquiryError, RideSummary.Outcome> {
        log(error, ::failureMessage)
        return error.toErrorMessage()?.let { message -> InquiryErrors.fromMessage(message) }
            ?: InquiryErrors.generic()
    }

    private fun failureMessage() = "Ride inquiry failed"

    /**
     * Warnings are reported to the caller as connection errors and are logged only when WARN is
     * enabled.
     */
    private fun handleWarning(error: RideResultHelper.Error.Warning): OperationResult<InquiryError, RideSummary.Outcome> {
        val throwable = error.throwable
        if (Logger.isEnabled(LogLevel.WARN)) {
            Logger.w(this, "Ride inquiry failed", throwable)
        }
        return InquiryErrors.connection()
    }

    /**
     * Other failures become a generic error and are logged only when ERROR is enabled.
     */
    private fun handleError(error: RideResultHelper.Error.Failure): OperationResult<InquiryError, RideSummary.Outcome> {
        val throwable = error.throwable
        if (Logger.isEnabled(LogLevel.ERROR)) {
            Logger.e(this, "Ride inquiry failed", throwable)
        }
        return InquiryErrors.generic()
    }
}
