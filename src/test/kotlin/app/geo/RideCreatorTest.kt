package app.geo

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.api.service.ApiService
import app.api.service.ErrorCode
import app.api.service.RideCreationResult
import app.geo.RideCreationContract.RideCreationOutcome
import app.selection.RideSelectionState
import backend.BackendData
import com.ioki.lib.api.v1.models.ApiFailedPayment
import com.ioki.lib.api.v1.models.ApiMoney
import backend.StandInBackend
import kotlinx.coroutines.runBlocking
import location.Coordinate
import location.Location
import options.OptionValue
import options.OptionsState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ride.PassengerSelection
import ride.RideSetting
import ride.StopType
import java.lang.reflect.Proxy
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class RideCreatorTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val data = BackendData.initial()
    private val backend = StandInBackend(context, data).service

    private fun address(latitude: Double, longitude: Double, name: String) =
        Location.ResolvedAddress(Coordinate(latitude, longitude), name, name, null, "10178", "Berlin", "Berlin", "DE", null)

    private fun create(service: ApiService, userId: String = "user-1") = runBlocking {
        RideCreator(service).create(
            userId,
            RideSetting.Selection(Instant.parse("2026-01-01T10:00:00Z"), StopType.Departure),
            address(52.52, 13.40, "Alexanderplatz"),
            address(52.50, 13.44, "Ostkreuz"),
            RideSelectionState(
                listOf(PassengerSelection(PassengerSelection.Type("adult"), listOf(OptionValue.IntegerValue("age", 30)), null)),
                OptionsState(isEnabled = true, values = emptyList()),
            ),
        )
    }

    /** An ApiService whose createRide answers [result]. */
    private fun answering(result: RideCreationResult<*>) =
        Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> result } as ApiService

    @Test
    fun `a ride is created with the backend`() {
        val outcome = create(backend)
        // Fresh backend data gives the first ride the id "ride-1", which is then looked up in
        // data.rides.
        assertEquals(RideCreationOutcome.Success("ride-1"), outcome)
        val request = data.rides.getValue("ride-1").request
        // The one adult selection arrives as passenger type "adult" with count 1. The destination
        // name comes from the address name, and the origin time comes from the selected departure.
        assertEquals(listOf("adult" to 1), request.passengers.map { it.type to it.count })
        assertEquals("Ostkreuz", request.destination.locationName)
        assertEquals(Instant.parse("2026-01-01T10:00:00Z"), request.origin.time)
    }

    @Test
    fun `each answer of the backend gives its outcome`() {
        // With a failed payment on record, creation for user-1 gives FailedPayments.
        data.failedPayments += ApiFailedPayment("payment-1", "ride-0", ApiMoney(800, "EUR"))
        assertEquals(RideCreationOutcome.Failure.FailedPayments, create(backend))
        // The same backend with another user id gives Dismissed.
        assertEquals(RideCreationOutcome.Failure.Dismissed, create(backend, userId = "someone-else"))
        // A 422 with the USER_EMAIL_MISSING code maps to UserEmailMissing. Any other code keeps
        // the backend's message in Error, and an Info failure wrapping an exception gives
        // Error(null).
        val emailMissing = RideCreationResult.Failure.ErrorDetail(422, ErrorCode.USER_EMAIL_MISSING.value, "Add your email")
        assertEquals(RideCreationOutcome.Failure.UserEmailMissing, create(answering(emailMissing)))
        val refused = RideCreationResult.Failure.ErrorDetail(422, "ride_not_possible", "No seats left")
        assertEquals(RideCreationOutcome.Failure.Error("No seats left"), create(answering(refused)))
        assertEquals(RideCreationOutcome.Failure.Error(null), create(answering(RideCreationResult.Failure.Info(IllegalStateException()))))

        @Suppress("DEPRECATION")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(RideCreationOutcome.Failure.Acknowledged, create(backend))
    }
}
