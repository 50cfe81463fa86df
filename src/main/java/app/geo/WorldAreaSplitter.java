/*
 * Builds the inverse of an area, where the surface outside it is covered and the area itself left
 * open. splitArea reads each polygon as a list of rings whose first ring is the outer boundary. It
 * reverses every ring and combines them with a fixed world ring.
 */
package app.geo;

import com.ioki.lib.api.v1.models.ApiArea;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class WorldAreaSplitter {
    /**
     * Fixed ring around nearly the whole globe, built once in the static block and reused as the
     * first ring of the first returned polygon.
     */
    private final static List<List<Double>> worldBounds;

    public final static List<List<List<List<Double>>>> splitArea(ApiArea area) {
        return WorldAreaSplitter.splitAreaPolygons(area);
    }

    /*
     * Returns the world as one polygon with the area's outer rings as its holes,
     * followed by each of the area's holes as a polygon of its own.
     */
    private static final List<List<List<List<Double>>>> splitAreaPolygons(ApiArea area) {
        Collection outerRings = new ArrayList();
        ArrayList innerRings = new ArrayList();
        for (Object polygon : area.getCoordinates()) {
            // index counts rings within one polygon, so only ring 0 of each polygon is treated as
            // an outer boundary.
            int index = 0;
            for (Object ring : (List)polygon) {
                if (index == 0) {
                    // Every ring is reversed before use, flipping its winding direction, whether
                    // it ends up as a hole or as its own polygon.
                    outerRings.add(CollectionsKt.reversed((List)ring));
                } else {
                    innerRings.add(CollectionsKt.reversed((List)ring));
                }
                index = index + 1;
            }
        }
        List worldWithHoles = CollectionsKt.plus((Collection)CollectionsKt.listOf(WorldAreaSplitter.worldBounds), outerRings);
        Collection innerPolygons = new ArrayList(CollectionsKt.collectionSizeOrDefault(innerRings, 10));
        for (Object ring : innerRings) {
            innerPolygons.add(CollectionsKt.listOf((List)ring));
        }
        return CollectionsKt.plus((Collection)CollectionsKt.listOf(worldWithHoles), innerPolygons);
    }

    static {
        // Each corner sits 0.0001 degrees inside the ±180 longitude and ±90 latitude limits, so
        // the north-west point is [-179.9999, 89.9999]. The last point repeats the first to close
        // the ring.
        Double[] northWest = new Double[]{0.0001 + -180.0, 90.0 - 0.0001};
        Double[] west = new Double[]{0.0001 + -180.0, 0.0};
        Double[] southWest = new Double[]{0.0001 + -180.0, -90.0 + 0.0001};
        Double[] south = new Double[]{0.0, -90.0 + 0.0001};
        Double[] southEast = new Double[]{180.0 - 0.0001, -90.0 + 0.0001};
        Double[] east = new Double[]{180.0 - 0.0001, 0.0};
        Double[] northEast = new Double[]{180.0 - 0.0001, 90.0 - 0.0001};
        Double[] north = new Double[]{0.0, 90.0 - 0.0001};
        Double[] closingNorthWest = new Double[]{0.0001 + -180.0, 90.0 - 0.0001};
        worldBounds = CollectionsKt.listOf(CollectionsKt.listOf(northWest), CollectionsKt.listOf(west), CollectionsKt.listOf(southWest), CollectionsKt.listOf(south), CollectionsKt.listOf(southEast), CollectionsKt.listOf(east), CollectionsKt.listOf(northEast), CollectionsKt.listOf(north), CollectionsKt.listOf(closingNorthWest));
    }
}
