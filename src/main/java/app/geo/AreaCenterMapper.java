/*
 * Declares one operation that derives a single Coordinate from an ApiArea.
 */
package app.geo;

import com.ioki.lib.api.v1.models.ApiArea;

import location.Coordinate;

public interface AreaCenterMapper {
    public Coordinate findCenter(ApiArea area);
}
