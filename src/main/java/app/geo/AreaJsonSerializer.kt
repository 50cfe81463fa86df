/*
 * Turns an ApiArea into an org.json JSONObject by rebuilding it as a MultiPolygon, optionally
 * passing its coordinates through WorldAreaSplitter first.
 */
package app.geo

import com.ioki.lib.api.v1.models.ApiArea
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

internal class AreaJsonSerializer : AreaSerializer {
    private val jsonAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build().adapter(ApiArea::class.java)

    override fun toJson(
        area: ApiArea,
        split: Boolean,
    ): JSONObject {
        // The (optionally split) coordinates are always sent as a MultiPolygon
        val areaCoordinates =
            if (split) WorldAreaSplitter.splitArea(area) else area.coordinates

        val multiPolygonArea = ApiArea(type = "MultiPolygon", coordinates = areaCoordinates)

        val json = jsonAdapter.toJson(multiPolygonArea)

        // Moshi only produces a JSON string, so it is parsed once more here to return the
        // JSONObject that the interface requires.
        return JSONObject(json)
    }
}
