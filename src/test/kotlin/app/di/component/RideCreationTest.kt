/*
 * Builds the app's dependency component from the modules' get() instances and creates a ride
 * through the component's api service. It then reads that ride back through DataModule's own api
 * service. The test runs under Robolectric and blocks on the suspend calls with runBlocking.
 */
package app.di.component

import androidx.test.core.app.ApplicationProvider
import app.App
import app.api.service.RideCreationResult
import app.geo.RideCreationContract.RideCreationOutcome
import app.paypal.ServiceLocator
import app.res.AppContext
import app.selection.RideSelectionState
import common.NetworkModule
import kotlinx.coroutines.runBlocking
import locale.LocaleModule
import location.Coordinate
import location.Location
import options.OptionsState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ride.RideSetting
import ride.StopType
import storage.DataModule
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class RideCreationTest {
    private fun address(latitude: Double, longitude: Double, name: String) =
        Location.ResolvedAddress(Coordinate(latitude, longitude), name, name, null, "10178", "Berlin", "Berlin", "DE", null)

    @Test
    fun aRideCreatedThroughTheAppComponentIsOnTheBackend() = runBlocking {
        ApplicationProvider.getApplicationContext<App>()
        // DataModule.get() is also where the check below reads from, so the assertion holds only
        // when both paths reach the same backend data.
        val component = AppComponent.builder().localeModule(LocaleModule.get()).appContext(AppContext.get())
            .serviceLocator(ServiceLocator.get()).dataModule(DataModule.get()).networkModule(NetworkModule.get()).build()

        // The cast to Success makes any other creation outcome fail the test with a
        // ClassCastException before the assertion runs.
        val outcome = component.apiService().create(
            "user-1",
            RideSetting.Selection(Instant.parse("2026-01-01T10:00:00Z"), StopType.Departure),
            address(52.52, 13.40, "Alexanderplatz"),
            address(52.50, 13.44, "Ostkreuz"),
            RideSelectionState(emptyList(), OptionsState(isEnabled = false, values = emptyList())),
        ) as RideCreationOutcome.Success

        // The ride id taken from the creation outcome is the lookup key; the ride must come back
        // as a Success whose id matches.
        val ride = DataModule.get().apiService().getRide(outcome.id) as RideCreationResult.Success
        assertEquals(outcome.id, ride.value.id)
    }
}
