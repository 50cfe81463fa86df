package app.geo

import actions.AreasContainPointAction
import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate

/**
 * The area check as the ride inquiry asks for it; areas that are not there are left out.
 */
class AreaResult(private val areaChecker: AreaChecker) : AreasContainPointAction {
    override fun contains(point: Coordinate, areas: List<ApiArea?>): Boolean =
        areaChecker.containsPoint(point, areas.filterNotNull())
}
