package app.geo

import com.ioki.lib.api.v1.models.ApiArea

/** A closed ring of [lng, lat] points around a box. */
fun ring(west: Double, south: Double, east: Double, north: Double) =
    listOf(listOf(west, south), listOf(east, south), listOf(east, north), listOf(west, north), listOf(west, south))

/** A 1° square around (52.5, 13.5) with a 0.2° hole in its middle. */
val areaWithHole = ApiArea(type = "Polygon", coordinates = listOf(listOf(ring(13.0, 52.0, 14.0, 53.0), ring(13.4, 52.4, 13.6, 52.6))))
