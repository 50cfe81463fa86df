/*
 * Checks a single point against a list of areas through one method.
 */
package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import location.Coordinate

interface AreaChecker {
    fun containsPoint(point: Coordinate, apiAreas: List<ApiArea>): Boolean
}
