package app.geo

import com.ioki.lib.api.v1.models.ApiProduct
import failure.InquiryError
import location.Location
import offer.Assistance
import result.OperationResult
import ride.RideSetting
import java.time.Duration
import java.time.Instant

interface RideSummary {
    suspend fun summarize(product: ApiProduct, content: RideSummaryContent): OperationResult<InquiryError, Outcome>

    /**
     * What a ride inquiry asks about: the time alone, the time and origin, or the whole route.
     */
    sealed class RideSummaryContent {
        abstract val bookingTime: RideSetting

        fun time(): RideSetting = bookingTime

        data class TimeOnlyContent(override val bookingTime: RideSetting) : RideSummaryContent()

        data class TimeAndOriginContent(
            override val bookingTime: RideSetting,
            val origin: Location.ResolvedAddress,
        ) : RideSummaryContent()

        data class FullSummaryContent(
            override val bookingTime: RideSetting,
            val origin: Location.ResolvedAddress,
            val destination: Location.ResolvedAddress,
        ) : RideSummaryContent()
    }

    sealed class Outcome {
        data class Full(val arrivalAt: Instant, val assistance: Assistance?) : Outcome()

        data class Limited(
            val pickupEarliest: Instant,
            val pickupLatest: Instant,
            val delay: Duration?,
            val assistance: Assistance?,
        ) : Outcome()
    }
}
