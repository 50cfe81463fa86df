package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate

/**
 * A point near the given one that lies inside the area: the first of eight directions around it,
 * at about 200 m, then 100 m and 50 m. Without one the given point itself is used.
 */
class OffsetPointFinder(private val areaChecker: AreaChecker) : CenterAreaAdjuster {
    override fun computeOffsetPoint(center: Coordinate, area: ApiArea): Coordinate =
        listOf(0.002, 0.001, 0.0005).asSequence()
            .flatMap { step ->
                listOf(0 to 1, 1 to 1, 1 to 0, 1 to -1, 0 to -1, -1 to -1, -1 to 0, -1 to 1).asSequence().map { (north, east) ->
                    Coordinate(center.latitude + north * step, center.longitude + east * step)
                }
            }
            .firstOrNull { areaChecker.containsPoint(it, listOf(area)) }
            ?: center
}
