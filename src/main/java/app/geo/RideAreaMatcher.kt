/*
 * True when the point satisfies AreaMatcher.isInExactlyOneArea for at least one polygon of some
 * area. Areas with empty lists never match.
 */
package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate

class RideAreaMatcher : AreaChecker {

    override fun containsPoint(point: Coordinate, apiAreas: List<ApiArea>): Boolean =
        apiAreas.any { apiArea ->
            apiArea.a.takeUnless { it.isEmpty() }
                ?.any { polygon -> AreaMatcher.isInExactlyOneArea(polygon, point) }
                ?: false
        }
}
