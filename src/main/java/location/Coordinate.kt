package location

import java.io.Serializable

/**
 * A point on the map in degrees, latitude first.
 */
data class Coordinate(
    val latitude: Double,
    val longitude: Double,
) : Serializable
