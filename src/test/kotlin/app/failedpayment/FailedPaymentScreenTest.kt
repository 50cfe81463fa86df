/*
 * Drives MainActivity's failed-payment screen under Robolectric against the backend that
 * DataModule's api service reaches. A failed payment is made by booking a ride on service credits,
 * and the screen is then opened through an intent extra. The tests click views by id, drain the
 * main looper and compare the visible texts of the whole view tree. Each payment result is checked
 * twice, on screen and in the backend's pending-payments list. ThreeDSecure.confirms and the
 * network state are global switches that the tests set and then restore.
 */
package app.failedpayment

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.api.service.RideCreationResult
import app.res.R
import backend.BackendData
import com.ioki.lib.api.v1.models.ApiBookingRequest
import com.ioki.lib.api.v1.models.ApiFailedPayment
import com.ioki.lib.api.v1.models.ApiLocation
import com.ioki.lib.api.v1.models.ApiMoney
import com.ioki.lib.api.v1.models.ApiPassengerSelection
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import com.ioki.lib.api.v1.models.ApiRideRequest
import kotlinx.coroutines.runBlocking
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.DataModule
import testing.Network
import testing.await
import testing.startOn
import threedsecure.ThreeDSecure

@RunWith(RobolectricTestRunner::class)
class FailedPaymentScreenTest {
    private val api = DataModule.get().apiService()

    @Test
    fun failedPaymentsAreShownAndPaidWithTheChosenSepaAccount() {
        val screen = openWithAFailedPayment()
        // containsAll ignores order and any other texts on screen; "€8.00" is the 800-cent fare,
        // and "Visa" is the method shown before the user picks one.
        assertTrue(texts(screen).containsAll(listOf("€8.00", "1 failed payment", "€8.00 for ride ride-1", "Visa")))

        click(screen, R.id.failed_payment_method)
        // Picks item index 1 in the method chooser dialog; the test expects that item to be the
        // SEPA account that later shows as "DE89 **** 3000".
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        click(screen, R.id.failed_payment_pay)

        // The payment result shows up asynchronously, so the test waits on the texts instead of
        // asserting after the click's single idle.
        await { texts(screen).containsAll(listOf("DE89 **** 3000", "Payment successful")) }
        // An empty pending list shows that the backend settled the payment, not only that the
        // screen reported it.
        assertEquals(emptyList<Any>(), runBlocking { (api.getPendingPayments() as RideCreationResult.Success).value })
    }

    @Test
    fun cardPaymentIsSentOnlyOnceTheIssuerConfirmsIt() {
        val refused = openWithAFailedPayment()
        // ThreeDSecure.confirms is still false here, so the card payment is refused, the generic
        // error appears and the one payment stays pending.
        click(refused, R.id.failed_payment_pay)
        await { texts(refused).contains("Something went wrong. Please try again.") }
        assertEquals(1, runBlocking { (api.getPendingPayments() as RideCreationResult.Success).value.size })

        // The flag is global, so finally resets it even if the wait fails, and later tests again
        // meet a refusing issuer.
        ThreeDSecure.confirms = true
        try {
            // This uses open() and not openWithAFailedPayment(), because the payment refused above
            // is still pending and another booking would add a second one.
            val confirmed = open()
            click(confirmed, R.id.failed_payment_pay)
            await { texts(confirmed).contains("Payment successful") }
        } finally {
            ThreeDSecure.confirms = false
        }
        // A count of 0 means the confirmed card payment cleared the single pending payment.
        assertEquals(0, runBlocking { (api.getPendingPayments() as RideCreationResult.Success).value.size })
    }

    @Test
    fun startedOfflineItSaysTheFailedPaymentsCouldNotBeLoadedAndItsRetryLoadsThemOnceOnline() {
        // The screen starts with the network off, so its first load fails and the retry view is
        // shown.
        val network = Network(ApplicationProvider.getApplicationContext())
        network.online(false)
        // One failed payment of 800 minor units in EUR, which the screen shows as "€8.00".
        val data = BackendData.initial().apply { failedPayments += ApiFailedPayment("payment-1", "ride-finished", ApiMoney(800, "EUR")) }
        val screen = startOn("failedpayment", data)
        await { texts(screen).containsAll(listOf("Something went wrong. Please try again.", "Retry")) }
        network.online(true)
        click(screen, R.id.failed_payment_retry)
        // "Retry" must also be gone, which shows that the loaded list has replaced the error
        // state.
        await { texts(screen).containsAll(listOf("€8.00", "1 failed payment")) && "Retry" !in texts(screen) }
    }

    /** A ride booked on credits that fall short leaves its fare as a failed payment. */
    private fun openWithAFailedPayment(): MainActivity {
        runBlocking {
            // Requests a ride for user-1 with one adult, no options, from A to B. The booking
            // below pays the ride's own price with service credits.
            val request = ApiRideRequest("user-1", listOf(ApiPassengerSelection("adult", 1)), emptyList(), ApiLocation(52.52, 13.40, "A"), ApiLocation(52.50, 13.44, "B"))
            val ride = (api.createRide(request) as RideCreationResult.Success).value
            api.createBooking(ride.id, ApiBookingRequest(ride.price, "token", ApiPaymentMethod("service_credits", null), null))
        }
        return open()
    }

    private fun open(): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra(MainActivity.EXTRA_SCREEN, "failedpayment")
        // setup() brings the activity to resumed. The wait then lasts until the pay button is
        // enabled, which marks the screen as loaded, and the !! fails the test if that view is
        // missing.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { await { it.findViewById<View>(R.id.failed_payment_pay)!!.isEnabled } }
    }

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        // Runs the main-looper work that the click posted, such as showing a dialog, before the
        // next step reads any views.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(activity: MainActivity): List<String> = texts(activity.window.decorView)

    /**
     * Collects texts depth-first in child order and skips any view that isn't VISIBLE, together
     * with its subtree. Buttons are TextViews, so their labels such as "Retry" are included. A
     * GONE layout holding an error text adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
