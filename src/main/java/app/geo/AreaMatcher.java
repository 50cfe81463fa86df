/*
 * Tests whether a coordinate lies inside exactly one polygon from a list, each polygon given as
 * lists of numeric points. Each polygon is converted to LatLng points and checked with
 * PolyUtil.containsLocation with geodesic edges, counting matches as it goes.
 */
package app.geo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import location.Coordinate;
import maps.LocationMapper;

public abstract class AreaMatcher {
    public final static boolean isInExactlyOneArea(List<List<List<Double>>> polygons, Coordinate coordinate) {
        return AreaMatcher.containsExactlyOne(polygons, coordinate);
    }

    private static final boolean containsExactlyOne(List<List<List<Double>>> polygons, Coordinate coordinate) {
        int count = 0;
        Iterator<List<List<Double>>> iterator = polygons.iterator();
        while (iterator.hasNext()) {
            List<List<Double>> polygon = iterator.next();
            if (AreaMatcher.isPolygonContaining(polygon, coordinate)) {
                count = count + 1;
            }
            // Stops scanning once a second match is found, because the answer is then false
            // whatever the remaining polygons hold.
            if (count <= 1) continue;
            break;
        }
        // True only for a single match; zero matches and two matches both give false.
        return count == 0 ? false : count == 1;
    }

    private static final boolean isPolygonContaining(List<List<Double>> area, Coordinate coordinate) {
        return PolyUtil.containsLocation(LocationMapper.toLatLng(coordinate), AreaMatcher.toLatLngs(area), true);
    }

    // Each point is stored as [longitude, latitude].
    private static final List<LatLng> toLatLngs(List<List<Double>> points) {
        ArrayList<LatLng> latLngs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
        for (List<Double> point : points) {
            // Index 1 becomes latitude and index 0 longitude, so [13.4, 52.5] becomes LatLng(52.5,
            // 13.4).
            LatLng latLng = new LatLng(point.get(1), point.get(0));
            latLngs.add(latLng);
        }
        return latLngs;
    }
}
