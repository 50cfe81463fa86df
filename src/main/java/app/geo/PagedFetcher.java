/*
 * Declares fetching one page by cursor and passenger count through a coroutine Continuation.
 */
package app.geo;

import kotlin.coroutines.Continuation;

public interface PagedFetcher {
    public Object fetchPage(String cursor, int passengers, Continuation continuation);
}
