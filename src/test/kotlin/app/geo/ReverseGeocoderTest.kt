/*
 * Feeds Robolectric's shadow Geocoder a canned address list and checks how ReverseGeocoder maps it
 * into a resolved address. Schedulers.trampoline runs the Rx work on the calling thread, so
 * blockingGet returns without any background scheduler.
 */
package app.geo

import android.location.Address
import android.location.Geocoder
import androidx.test.core.app.ApplicationProvider
import format.AddressFormatter
import io.reactivex.rxjava3.schedulers.Schedulers
import location.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReverseGeocoderTest {

    private val geocoder = Geocoder(ApplicationProvider.getApplicationContext(), Locale.GERMANY)
    private val reverseGeocoder = ReverseGeocoder(geocoder, AddressFormatter(), Schedulers.trampoline())
    private val point = Coordinate(52.52, 13.40)

    @Test
    fun `a point resolves to the address the geocoder finds`() {
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.GERMANY).apply {
            setAddressLine(0, "Alexanderplatz 1")
            thoroughfare = "Alexanderplatz"
            subThoroughfare = "1"
            postalCode = "10178"
            locality = "Berlin"
            adminArea = "Berlin"
            countryName = "Deutschland"
        }))
        val address = reverseGeocoder.resolveAddress(point).blockingGet()!!
        assertEquals(point, address.coordinate)
        assertEquals("Alexanderplatz 1, 10178 Berlin", address.address)
        assertEquals("Alexanderplatz 1", address.addressName)
        // zone takes the postal code, and country takes the country name, not a code.
        assertEquals("10178", address.zone)
        assertEquals("Berlin", address.city)
        assertEquals("Deutschland", address.country)
    }

    @Test
    fun `no address gives no resolved address`() {
        shadowOf(geocoder).setFromLocation(emptyList())
        // An empty list from the geocoder makes blockingGet return null.
        assertNull(reverseGeocoder.resolveAddress(point).blockingGet())
    }
}
