/*
 * Declares a check of whether a coordinate lies in any of the given areas.
 */
package actions

import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate

interface AreasContainPointAction {
    fun contains(point: Coordinate, areas: List<ApiArea?>): Boolean
}
