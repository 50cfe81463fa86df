/*
 * Tests three helpers against areaWithHole: the centre finder, the offset-point finder, and the
 * booking-options creator. The offset-point finder uses the area checker that ServiceProvider
 * gives for a fresh ServiceFactory. These tests run without Robolectric.
 */
package app.geo

import app.selection.RideSelectionState
import kotlinx.coroutines.runBlocking
import location.Coordinate
import options.OptionValue
import options.OptionsState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InquiryContractsTest {

    private val checker = ServiceProvider.provideService(ServiceFactory())

    @Test
    fun `the centre of an area is the middle of its outer ring`() {
        // The outer ring spans 13–14 in longitude and 52–53 in latitude, so its middle is (52.5,
        // 13.5). Coordinate takes latitude first, while the rings store [lng, lat].
        assertEquals(Coordinate(52.5, 13.5), AreaCenterFinder().findCenter(areaWithHole))
    }

    @Test
    fun `the offset point lies near the given one inside the area, never in a hole`() {
        // Latitude 52.399 lies just south of the hole's edge at 52.4 and inside the shell. The
        // finder must move the point, yet the result must still pass containsPoint.
        val nearHole = Coordinate(52.399, 13.5)
        val point = OffsetPointFinder(checker).computeOffsetPoint(nearHole, areaWithHole)
        assertNotEquals(nearHole, point)
        assertTrue(checker.containsPoint(point, listOf(areaWithHole)))
        // (60, 20) lies outside the whole area, and for such a point the finder returns it
        // unchanged.
        val outside = Coordinate(60.0, 20.0)
        assertEquals(outside, OffsetPointFinder(checker).computeOffsetPoint(outside, areaWithHole))
    }

    @Test
    fun `booking options start from the offered options with no passengers`() {
        val options = OptionsState(isEnabled = true, values = listOf(OptionValue.BooleanValue("bike", false)))
        // The created state holds no passenger selections and the given options state as it is.
        assertEquals(RideSelectionState(emptyList(), options), runBlocking { BookingOptionsCreator().createBookingOptions(options) })
    }
}
