/*
 * Checks the GeoJSON that the area serializer makes from areaWithHole, both plain and with the
 * split flag set. The JSON arrays are turned back into nested Kotlin lists, so they compare
 * directly with the ApiArea coordinates.
 */
package app.geo

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AreaJsonSerializerTest {

    private val serializer = AreaSerializerFactory().createSerializer()

    /**
     * Recurses into nested arrays and reads leaves as doubles, so [[13.0,52.0]] becomes
     * listOf(listOf(13.0, 52.0)), and list equality then compares element by element.
     */
    private fun JSONArray.toLists(): Any = List(length()) { i -> (get(i) as? JSONArray)?.toLists() ?: getDouble(i) }

    @Test
    fun `an area becomes a GeoJSON MultiPolygon`() {
        val json = serializer.toJson(areaWithHole, false)
        assertEquals("MultiPolygon", json.getString("type"))
        assertEquals(areaWithHole.coordinates, json.getJSONArray("coordinates").toLists())
    }

    @Test
    fun `split gives the world with the area cut out, and the area's holes`() {
        val polygons = serializer.toJson(areaWithHole, true).getJSONArray("coordinates").toLists() as List<*>
        // areaWithHole has one polygon with two rings, so destructuring yields its shell and its
        // hole.
        val (shell, hole) = areaWithHole.coordinates.single()
        assertEquals(2, polygons.size)
        // The first split polygon starts with a ring at the world's corner (-179.9999, 89.9999)
        // and holds the area's shell, reversed, as its hole. The second polygon is the area's
        // hole, reversed.
        val world = polygons[0] as List<*>
        assertEquals(listOf(-179.9999, 89.9999), (world[0] as List<*>)[0])
        assertEquals(shell.reversed(), world[1])
        assertEquals(listOf(hole.reversed()), polygons[1])
    }
}
