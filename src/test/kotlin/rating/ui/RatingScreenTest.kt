/*
 * Tests the ride rating screen, which MainActivity opens through EXTRA_SCREEN "rating". It lists
 * criteria with star bars and shows the submit controls once rated. Submitting sends an
 * ApiRatingRequest and the screen finishes. A refusal or an unknown ride shows in a snackbar, and
 * close leaves without rating. The @Before step points DataModule and DataSourceModule at a
 * backend over data, so each test's edits to data decide what the screen loads, and the sent
 * rating is read back from it.
 */
package rating.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import backend.BackendData
import backend.StandInBackend
import com.ioki.lib.api.v1.models.ApiRatingRequest
import datasource.DataSourceModule
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.DataModule
import testing.await

@RunWith(RobolectricTestRunner::class)
class RatingScreenTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val data = BackendData.initial()

    @Before
    fun backend() {
        val service = StandInBackend(app, data).service
        DataModule.instance = DataModule(service)
        DataSourceModule.instance = DataSourceModule(service)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): MainActivity {
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_SCREEN, "rating")
        // Waits until either criteria rows are laid out or a snackbar shows, since a missing ride
        // shows only a snackbar.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { await { it.view<RecyclerView>(R.id.recyclerView).childCount > 0 || it.snackbarText() != null } }
    }

    private fun MainActivity.snackbarText() =
        window.decorView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun <T : View> MainActivity.view(id: Int): T = findViewById<T>(id)!!

    private fun MainActivity.stars(row: Int): RatingBar =
        view<RecyclerView>(R.id.recyclerView).getChildAt(row).findViewById<RatingBar>(R.id.ratingCriterionStars)!!

    /** As the user's touch does. */
    private fun MainActivity.rate(row: Int, stars: Int) {
        // Calling the listener with fromUser true mimics a touch, where RatingBar.setRating would
        // report the change with fromUser false.
        stars(row).onRatingBarChangeListener.onRatingChanged(stars(row), stars.toFloat(), true)
        idle()
    }

    private fun MainActivity.click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    @Test
    fun `a finished ride is rated per criterion with a comment, and the screen goes back`() {
        val activity = open()
        assertEquals(View.GONE, activity.view<View>(R.id.ratingControlsGroup).visibility)
        activity.rate(0, 5)
        activity.rate(1, 4)
        activity.rate(2, 3)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.ratingControlsGroup).visibility)
        activity.view<EditText>(R.id.commentTextInput).setText("Friendly driver")
        activity.click(R.id.submitButton)

        // Rows 0, 1 and 2 are punctuality, driver and vehicle, so the request pairs 5, 4 and 3
        // with them in that order.
        val expected = ApiRatingRequest("Friendly driver", mapOf("punctuality" to 5, "driver" to 4, "vehicle" to 3))
        await { activity.isFinishing }
        assertEquals(expected, data.rides.getValue("ride-finished").rating)
    }

    @Test
    fun `a ride the backend doesn't know shows its error`() {
        // With no rides in data, the screen shows R.string.ride_not_found and lists no criteria.
        data.rides.clear()
        val activity = open()
        assertEquals(app.getString(R.string.ride_not_found), activity.snackbarText())
        assertEquals(0, activity.view<RecyclerView>(R.id.recyclerView).childCount)
    }

    @Test
    fun `close goes back without a rating`() {
        val activity = open()
        activity.click(R.id.closeButton)
        assertTrue(activity.isFinishing)
        // Close sends nothing, so the stored rating stays null.
        assertNull(data.rides.getValue("ride-finished").rating)
    }

    @Test
    fun `a refused rating stays on the screen with the backend's message, the stars open again`() {
        // An unfinished ride makes the backend refuse the rating with the message awaited below.
        data.rides.getValue("ride-finished").finished = false
        val activity = open()
        activity.rate(0, 2)
        activity.click(R.id.submitButton)
        await { activity.snackbarText() == "Only a finished ride can be rated" }
        assertFalse(activity.isFinishing)
        // After the refusal, the stars are enabled again and keep the 2 set before submitting.
        assertTrue(activity.stars(0).isEnabled)
        assertEquals(2f, activity.stars(0).rating)
    }
}
