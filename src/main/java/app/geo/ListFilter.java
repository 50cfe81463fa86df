/*
 * Declares filtering a raw list by a text query, returning a list.
 */
package app.geo;

import java.util.List;

public interface ListFilter {
    public List filterBy(List data, String query);
}
