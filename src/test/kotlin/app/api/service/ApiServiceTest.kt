package app.api.service

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.ioki.lib.api.v1.models.ApiBookingRequest
import com.ioki.lib.api.v1.models.ApiLocation
import com.ioki.lib.api.v1.models.ApiPassengerSelection
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import com.ioki.lib.api.v1.models.ApiRideRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.DataModule2

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val service = DataModule2.get().apiService()

    private val rideRequest = ApiRideRequest(
        "user-1",
        listOf(ApiPassengerSelection("adult", 1)),
        emptyList(),
        ApiLocation(52.52, 13.40, "Origin"),
        ApiLocation(52.50, 13.44, "Destination"),
    )

    /** Names each branch the way RideCreator folds a result. */
    private fun <T> RideCreationResult<T>.branch(): String = fold(
        { "success" },
        { "error ${it.code} ${if (it.isErrorCode(ErrorCode.CANNOT_CREATE_RIDE_DUE_TO_FAILED_PAYMENTS)) "failed payments" else it.errorCode}" },
        { "no connection" },
        { "server failure" },
        { "unknown ${it.code}" },
    )

    @Test
    fun eachCallAnswersWithTheResultBranchOfWhatHappened() = runBlocking {
        val ride = (service.createRide(rideRequest) as RideCreationResult.Success).value
        assertEquals(ride, (service.getRide(ride.id) as RideCreationResult.Success).value)
        assertEquals("unknown 404", service.getRide("ride-0").branch())

        // Booked on credits the balance can't cover: the fare stays open, and no ride can be created.
        val booking = ApiBookingRequest(ride.price, "token", ApiPaymentMethod("service_credits", null), null)
        assertEquals("success", service.createBooking(ride.id, booking).branch())
        assertEquals("error 422 failed payments", service.createRide(rideRequest).branch())

        assertEquals("server failure", (service.getRideReceipt(ride.id) as RideCreationResult<*>).branch())

        @Suppress("DEPRECATION")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals("no connection", service.getCreditPackages().branch())
    }
}
