/*
 * Exercises the remote ride inquiry built over StandInBackend's service on BackendData.initial().
 * summarize blocks on a suspend call for a product and a content. Full content carries origin and
 * destination, while time-only content carries only the ride setting. Results are
 * OperationResults, and failures are compared by their message resolved against the context. The
 * connection case comes from clearing Robolectric's active network.
 */
package app.geo

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.geo.RideSummary.RideSummaryContent.FullSummaryContent
import app.geo.RideSummary.RideSummaryContent.TimeOnlyContent
import backend.BackendData
import backend.StandInBackend
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.PassengerApiArea
import failure.InquiryError
import kotlinx.coroutines.runBlocking
import location.Coordinate
import location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.OperationResult
import ride.RideSetting
import ride.StopType
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class RemoteRideInquiryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val data = BackendData.initial()
    private val inquiry = RemoteRideInquiryFactory.createFrom(StandInBackend(context, data).service)
    private val product = data.products.first()
    private val time = Instant.parse("2026-01-01T10:00:00Z")
    private val setting = RideSetting.Selection(time, StopType.Departure)

    private fun address(latitude: Double, longitude: Double) =
        Location.ResolvedAddress(Coordinate(latitude, longitude), null, null, null, null, "Berlin", null, "DE", null)

    private fun summarize(content: RideSummary.RideSummaryContent, product: ApiProduct = this.product) =
        runBlocking { inquiry.summarize(product, content) }

    @Test
    fun `a route is inquired at the backend and gives its arrival`() {
        val outcome = summarize(FullSummaryContent(setting, address(52.52, 13.40), address(52.52, 13.45)))
        val arrival = ((outcome as OperationResult.OperationSuccess).value as RideSummary.Outcome.Full).arrivalAt
        // The arrival must fall strictly after 10:00 and before 10:15, since 15 * 60 = 900 s.
        assertTrue(arrival.isAfter(time) && arrival.isBefore(time.plusSeconds(15 * 60)))
    }

    @Test
    fun `without a route only the pickup window is known, and failures give their message`() {
        // Without a route, the outcome is Limited from the set time to 600 s later, 10:00 to
        // 10:10, with both remaining fields null.
        assertEquals(
            OperationResult.OperationSuccess(RideSummary.Outcome.Limited(time, time.plusSeconds(600), null, null)),
            summarize(TimeOnlyContent(setting)),
        )
        val unknownProduct = ApiProduct("product-0", false, 0, PassengerApiArea(areaWithHole), null)
        // This product is expected to draw the generic inquiry error and not a result.
        assertEquals(failure.InquiryErrors.generic().message(), summarize(TimeOnlyContent(setting), unknownProduct).message())

        @Suppress("DEPRECATION")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(failure.InquiryErrors.connection().message(), summarize(TimeOnlyContent(setting)).message())
    }

    /**
     * The cast fails the test if a success comes back where a failure is expected.
     */
    private fun OperationResult<InquiryError, *>.message() =
        (this as OperationResult.OperationFailure).error.message.resolve(context)
}
