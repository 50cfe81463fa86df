/*
 * Creates a ride through the DataModule API, then tips it with a card via TipCreator and
 * PaymentNonceFlow. The created ride's id succeeds. For ride-0 the tip fails, and the expected
 * NonceResult.Failure(null) carries no message.
 */
package app.paypal

import androidx.fragment.app.Fragment
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiLocation
import com.ioki.lib.api.v1.models.ApiPassengerSelection
import com.ioki.lib.api.v1.models.ApiRideRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sepa.PaymentMethod
import storage.DataModule
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class TipCreatorTest {

    @Test
    fun tipIsPaidForARideAndFailsWithoutMessageForAnUnknownRide() = runBlocking {
        val api = DataModule.get().apiService()
        val request = ApiRideRequest("user-1", listOf(ApiPassengerSelection("adult", 1)), emptyList(), ApiLocation(52.52, 13.40, "A"), ApiLocation(52.50, 13.44, "B"))
        val ride = (api.createRide(request) as RideCreationResult.Success).value
        val tips = TipCreator(api, PaymentNonceFlow(ServiceLocator.get().tokenSource()))
        val card = PaymentMethod.CreditCard("card-1", "Visa", "Visa (*4242)", YearMonth.of(2030, 12))

        assertEquals(NonceResult.Success(Unit), tips.createTip(Fragment(), ride.id, 200, card).blockingGet())
        // The amount and card are the same as in the successful tip, so only the ride id decides
        // this failure.
        assertEquals(NonceResult.Failure(null), tips.createTip(Fragment(), "ride-0", 200, card).blockingGet())
    }
}
