/*
 * Starts MainActivity and checks that the BookingViewModel of the fragment in R.id.container holds
 * the very rideOrchestrator the app component exposes. It also pins the size of the orchestrator's
 * service set and checks that some of the ride engine's parts are in that set.
 */
package app.inject

import androidx.lifecycle.ViewModelProvider
import app.res.R
import app.ride.booking.BookingViewModel
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideComponentTest {
    @Test
    fun theBookingScreenRunsOnTheOneOrchestratorOfTheRideGraphTheStartBuilds() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A ViewModelProvider scoped to the fragment returns the instance that fragment already
        // holds, if it has one.
        val booking = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.container)!!)[BookingViewModel::class.java]
        val orchestrator = AppComponent.instance.rideOrchestrator()

        assertSame(orchestrator, booking.rideOrchestrator)
        // The set holds 21 services, so binding or removing a service changes this number.
        assertEquals(21, orchestrator.services.size)
        // The engine is made from the same clock, session manager and repositories as the set holds.
        assertTrue(orchestrator.services.containsAll(orchestrator.rideEngine.parts.filterIndexed { i, _ -> i in setOf(0, 3, 4, 5) }))
    }
}
