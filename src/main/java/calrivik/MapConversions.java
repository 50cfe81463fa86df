/*
 * Two static helpers: one copies a map without its null-valued entries, the other turns a Location
 * into an ErrorMessage. Each public method only delegates to its private counterpart.
 */
package calrivik;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import location.Location;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import text.ErrorMessage;

public abstract class MapConversions {
    public static final Map filterNullValues(Map map) {
        return dropNullValues(map);
    }

    public static final ErrorMessage toErrorMessage(Location location) {
        return errorMessageOf(location);
    }

    // Copies the map, leaving out entries whose value is null.
    private static final Map dropNullValues(Map map) {
        // Entries are first collected as kotlin Pairs and MapsKt.toMap then builds the result, so
        // the input map itself is not modified.
        Collection arrayList = new ArrayList();

        for (Object element : map.entrySet()) {
            Pair pair = null;
            Object key = ((Map.Entry) element).getKey();
            Object value = ((Map.Entry) element).getValue();
            // A null value drops the entry, while a null key with a non-null value is kept. For
            // example, {a=1, b=null} yields {a=1}.
            if (value != null) {
                pair = TuplesKt.to(key, value);
            }

            if (pair != null) {
                arrayList.add(pair);
            }
        }
        // An input with no non-null values yields an empty map.
        return MapsKt.toMap((Iterable) arrayList);
    }

    // Uses the resolved address when there is one, otherwise the generic error text.
    private static final ErrorMessage errorMessageOf(Location location) {
        if (location instanceof Location.ResolvedAddress) {
            ErrorMessage.Creator creator = ErrorMessage.CREATOR;
            return creator.fromText(((Location.ResolvedAddress) location).getAddress());
        } else {
            ErrorMessage.Creator creator = ErrorMessage.CREATOR;
            // Any Location that is not a ResolvedAddress, including null, falls back to the
            // errorId resource.
            return creator.fromResource(TextRes.errorId);
        }
    }
}
