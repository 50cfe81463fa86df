/*
 * Opens MainActivity straight onto the ride-details screen through an intent extra and reads four
 * text views once loading is over. open waits until the status no longer shows the loading string,
 * then returns status, product, price and payment texts in that order. Without a ride id the
 * screen shows a finished ride with an empty status; an unknown id fills only the status.
 */
package app.ride.details

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.res.R
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.await

@RunWith(RobolectricTestRunner::class)
class RideDetailsScreenTest {
    private fun open(rideId: String?): List<String> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra(MainActivity.EXTRA_SCREEN, "ride-details")
        // A null id adds no RIDE_ID extra at all.
        rideId?.let { intent.putExtra(RideDetailsFragment.RIDE_ID, it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        await { activity.findViewById<TextView>(R.id.ride_details_status)!!.text.toString() != activity.getString(R.string.ride_details_loading) }
        return listOf(R.id.ride_details_status, R.id.ride_details_product, R.id.ride_details_price, R.id.ride_details_payment)
            .map { activity.findViewById<TextView>(it)!!.text.toString() }
    }

    @Test
    fun theStartShowsTheFinishedRidesPriceProductAndTheCardItIsPaidWith() {
        assertEquals(listOf("", "Product: City shuttle", "Price: €8.00", "Paid with: Visa •••• 4242, 12/30"), open(null))
    }

    @Test
    fun aRideTheBackendDoesNotKnowShowsWhy() {
        assertEquals(listOf("This ride is not known.", "", "", ""), open("ride-9"))
    }
}
