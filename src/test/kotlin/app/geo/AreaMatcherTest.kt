package app.geo

import location.Coordinate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AreaMatcherTest {

    private fun ring(west: Double, south: Double, east: Double, north: Double) =
        listOf(listOf(west, south), listOf(east, south), listOf(east, north), listOf(west, north), listOf(west, south))

    // A 1° square around (52.5, 13.5) with a 0.2° hole in its middle; points are [lng, lat].
    private val polygon = listOf(ring(13.0, 52.0, 14.0, 53.0), ring(13.4, 52.4, 13.6, 52.6))

    @Test
    fun `a point counts only inside the shell and outside its holes`() {
        assertTrue(AreaMatcher.isInExactlyOneArea(polygon, Coordinate(52.2, 13.2)))
        assertFalse(AreaMatcher.isInExactlyOneArea(polygon, Coordinate(52.5, 13.5)))
        assertFalse(AreaMatcher.isInExactlyOneArea(polygon, Coordinate(54.0, 13.5)))
        assertFalse(AreaMatcher.isInExactlyOneArea(emptyList(), Coordinate(52.2, 13.2)))
    }
}
