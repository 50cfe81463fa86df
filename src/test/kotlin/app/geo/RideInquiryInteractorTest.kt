/*
 * Gives the quote source from SourceFactory a RideSummary stub that always returns a fixed
 * OperationResult. Each case then checks the RideQuote that fetchQuote derives for product p1 and
 * a 10:00 departure. The cases cover a full answer without assistance, with assistance inside and
 * beyond the product's limit, a limited answer, and a failure.
 */
package app.geo

import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.PassengerApiArea
import failure.InquiryError
import kotlinx.coroutines.runBlocking
import offer.Assistance
import offer.RideQuote
import org.junit.Assert.assertEquals
import org.junit.Test
import result.OperationResult
import ride.RideSetting
import ride.StopType
import java.time.Instant

class RideInquiryInteractorTest {

    private val arrival = Instant.parse("2026-01-01T10:30:00Z")
    private val setting = RideSetting.Selection(Instant.parse("2026-01-01T10:00:00Z"), StopType.Departure)
    private val product = ApiProduct("p1", true, 300, PassengerApiArea(areaWithHole), null)

    private fun quoteFor(answer: OperationResult<InquiryError, RideSummary.Outcome>) = runBlocking {
        SourceFactory.createFrom(object : RideSummary {
            override suspend fun summarize(product: ApiProduct, content: RideSummary.RideSummaryContent) = answer
        }).fetchQuote(product, setting)
    }

    @Test
    fun `each inquiry answer gives its quote`() {
        assertEquals(
            OperationResult.OperationSuccess(RideQuote.Bookable.WithoutAssistance(arrival)),
            quoteFor(OperationResult.OperationSuccess(RideSummary.Outcome.Full(arrival, null))),
        )
        // An idle time equal to product.B is expected to give AssistanceMatching.
        val shortWait = Assistance("wait", product.B, "Short wait")
        assertEquals(
            OperationResult.OperationSuccess(RideQuote.Bookable.AssistanceMatching(arrival)),
            quoteFor(OperationResult.OperationSuccess(RideSummary.Outcome.Full(arrival, shortWait))),
        )
        // One second more than product.B turns the same assistance into AssistanceNotMatching.
        val longWait = shortWait.copy(idleTimeInSeconds = product.B + 1)
        assertEquals(
            OperationResult.OperationSuccess(RideQuote.Bookable.AssistanceNotMatching(arrival)),
            quoteFor(OperationResult.OperationSuccess(RideSummary.Outcome.Full(arrival, longWait))),
        )
        // A Limited answer gives Constrained, whatever its times.
        assertEquals(
            OperationResult.OperationSuccess(RideQuote.Constrained),
            quoteFor(OperationResult.OperationSuccess(RideSummary.Outcome.Limited(arrival, arrival, null, null))),
        )
        val failure = failure.InquiryErrors.generic()
        // A failure passes through as it is, equal to the inquiry error it was given.
        assertEquals(failure, quoteFor(failure))
    }
}
