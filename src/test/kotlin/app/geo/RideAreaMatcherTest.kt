/*
 * Checks the area checker from ServiceProvider on a polygon with a hole, a multipolygon, and lists
 * of several areas. Coordinate is (lat, lng), while the rings are [lng, lat].
 */
package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RideAreaMatcherTest {

    private val checker = ServiceProvider.provideService(ServiceFactory())

    @Test
    fun `a point is served inside an area's shell and not in its holes`() {
        // (52.2, 13.2) lies in the shell outside the hole, (52.5, 13.5) is the centre of the hole,
        // and (54.0, 13.5) is north of the shell.
        assertTrue(checker.containsPoint(Coordinate(52.2, 13.2), listOf(areaWithHole)))
        assertFalse(checker.containsPoint(Coordinate(52.5, 13.5), listOf(areaWithHole)))
        assertFalse(checker.containsPoint(Coordinate(54.0, 13.5), listOf(areaWithHole)))
    }

    @Test
    fun `any polygon of any area will do, and no area serves nothing`() {
        // Two separate 1° squares near (0, 0) and (5, 5). The point (5.5, 5.5) falls only in the
        // second polygon of this second area.
        val second = ApiArea(type = "MultiPolygon", coordinates = listOf(listOf(ring(0.0, 0.0, 1.0, 1.0)), listOf(ring(5.0, 5.0, 6.0, 6.0))))
        assertTrue(checker.containsPoint(Coordinate(5.5, 5.5), listOf(areaWithHole, second)))
        assertFalse(checker.containsPoint(Coordinate(5.5, 5.5), emptyList()))
        // A null entry in the list is accepted, and the point is still found in the non-null area.
        assertTrue(AreaResult(checker).contains(Coordinate(52.2, 13.2), listOf(null, areaWithHole)))
    }
}
