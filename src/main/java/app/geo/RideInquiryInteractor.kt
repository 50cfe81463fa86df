/*
 * Fetches a quote for a product by running a time-only ride summary for the chosen setting.
 * Failures pass through unchanged. A limited outcome always becomes Constrained, whatever its
 * details, and a full outcome becomes a bookable quote.
 */
package app.geo

import app.geo.RideSummary.RideSummaryContent.TimeOnlyContent
import com.ioki.lib.api.v1.models.ApiProduct
import failure.InquiryError
import offer.RideQuote
import result.OperationResult
import ride.RideSetting

class RideInquiryInteractor(
    private val inquireRideAction: RideSummary,
) : ProductQuoteFetcher {

    /**
     * With no assistance the ride is bookable without it. Otherwise RideSettingMatcher compares
     * the setting's time with the assistance and product.B, and its answer picks the matching or
     * the non-matching variant. Arrival time is kept in every case.
     */
    private fun RideSummary.Outcome.Full.toOutcome(setting: RideSetting, product: ApiProduct): RideQuote.Bookable =
        if (assistance == null) {
            RideQuote.Bookable.WithoutAssistance(arrivalAt)
        } else if (RideSettingMatcher.matches(setting.time, assistance, product.B)) {
            RideQuote.Bookable.AssistanceMatching(arrivalAt)
        } else {
            RideQuote.Bookable.AssistanceNotMatching(arrivalAt)
        }

    override suspend fun fetchQuote(
        product: ApiProduct,
        setting: RideSetting.Selection,
    ): OperationResult<InquiryError, RideQuote> =
        when (val inquiry = inquireRideAction.summarize(product, TimeOnlyContent(setting))) {
            is OperationResult.OperationFailure -> inquiry
            is OperationResult.OperationSuccess -> OperationResult.OperationSuccess(
                when (val result = inquiry.value) {
                    is RideSummary.Outcome.Full -> result.toOutcome(setting, product)
                    is RideSummary.Outcome.Limited -> RideQuote.Constrained
                }
            )
        }
}
