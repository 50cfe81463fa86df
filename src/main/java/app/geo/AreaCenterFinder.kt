package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate

/**
 * The centre of an area: the mean of the corners of its first polygon's outer ring.
 */
class AreaCenterFinder : AreaCenterMapper {
    override fun findCenter(area: ApiArea): Coordinate {
        // Points are [longitude, latitude]; a closed ring repeats its first point at the end.
        val ring = area.coordinates.first().first()
        val corners = if (ring.size > 1 && ring.first() == ring.last()) ring.dropLast(1) else ring
        return Coordinate(corners.map { it[1] }.average(), corners.map { it[0] }.average())
    }
}
