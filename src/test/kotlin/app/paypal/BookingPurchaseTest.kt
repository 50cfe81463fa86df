/*
 * Checks BookingPurchase against the API service from DataModule. A ride is created from a request
 * and booked once. A second booking of the same ride is refused with a readable message.
 */
package app.paypal

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiLocation
import com.ioki.lib.api.v1.models.ApiPassengerSelection
import com.ioki.lib.api.v1.models.ApiRideRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.OperationResult
import sepa.PaymentMethod
import storage.DataModule

@RunWith(RobolectricTestRunner::class)
class BookingPurchaseTest {

    private val api = DataModule.get().apiService()

    @Test
    fun rideIsBookedAtItsFreshPriceAfterAConflictAndNotTwice() = runBlocking {
        // Creates a ride for one adult between two points. Its id and price come from the creation
        // result.
        val request = ApiRideRequest("user-1", listOf(ApiPassengerSelection("adult", 1)), emptyList(), ApiLocation(52.52, 13.40, "A"), ApiLocation(52.50, 13.44, "B"))
        val ride = (api.createRide(request) as RideCreationResult.Success).value
        val booking = BookingPurchase(TokenPurchaseAction(ServiceLocator.get().tokenSource()), api)
        val sepa = PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000")

        // A price 100 below the ride's own price still yields success, so the mismatched price
        // does not stop the booking.
        assertEquals(OperationResult.OperationSuccess(Unit), booking.purchase(Fragment(), ride.id, "token", ride.price - 100, sepa))

        // Booking again, now at the exact price, must fail. The error's message, resolved with the
        // application context, is the already-booked text.
        val again = booking.purchase(Fragment(), ride.id, "token", ride.price, sepa) as OperationResult.OperationFailure
        assertEquals("This ride is booked already", again.error.message?.resolve(ApplicationProvider.getApplicationContext<Context>()))
    }
}
