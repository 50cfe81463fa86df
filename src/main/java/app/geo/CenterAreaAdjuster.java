/*
 * Declares computing a Coordinate from a center coordinate and an ApiArea.
 */
package app.geo;

import com.ioki.lib.api.v1.models.ApiArea;

import location.Coordinate;

public interface CenterAreaAdjuster {
    public Coordinate computeOffsetPoint(Coordinate center, ApiArea area);
}
