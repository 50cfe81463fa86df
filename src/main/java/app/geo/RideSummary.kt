package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import com.ioki.lib.api.v1.models.ApiProduct
import failure.InquiryError
import location.Location
import offer.Assistance
import options.OptionsState
import result.OperationResult
import ride.RideSetting
import java.time.Duration
import java.time.Instant

interface RideSummary {
    suspend fun summarize(product: ApiProduct, content: RideSummaryContent): OperationResult<InquiryError, Outcome>

    /**
     * The inquiry as the ride flow reads it: the ride can be made as asked unless the assistance
     * shifts it more than the product allows. The answer carries no area and offers no ride
     * options, so a whole route comes with an empty set of booking options.
     */
    suspend fun inquire(product: ApiProduct, content: RideSummaryContent): OperationResult<InquiryError, InquiryResult> =
        when (val result = summarize(product, content)) {
            is OperationResult.OperationFailure -> result
            is OperationResult.OperationSuccess -> {
                val assistance = when (val outcome = result.value) {
                    is Outcome.Full -> outcome.assistance
                    is Outcome.Limited -> outcome.assistance
                }
                OperationResult.OperationSuccess(
                    if (assistance == null || RideSettingMatcher.matches(content.bookingTime.time, assistance, product.B)) {
                        val options = OptionsState(isEnabled = false, values = emptyList())
                        InquiryResult.Success(assistance, null, options.takeIf { content is RideSummaryContent.FullSummaryContent })
                    } else {
                        InquiryResult.Failure(assistance)
                    }
                )
            }
        }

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

    sealed class InquiryResult {
        data class Success(val assistance: Assistance?, val area: ApiArea?, val bookingOptions: OptionsState?) : InquiryResult()

        data class Failure(val assistance: Assistance?) : InquiryResult()
    }
}
