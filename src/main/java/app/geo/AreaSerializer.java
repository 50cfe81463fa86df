/*
 * Declares conversion of an ApiArea to a JSONObject, with a splitAreas flag.
 */
package app.geo;

import com.ioki.lib.api.v1.models.ApiArea;

import org.json.JSONObject;

public interface AreaSerializer {
    public JSONObject toJson(ApiArea area, boolean splitAreas);
}
