/*
 * Declares one sync operation taking a coroutine Continuation, returning an untyped result.
 */
package app.geo;

import kotlin.coroutines.Continuation;

public interface Synchronizer {
    public Object sync(Continuation continuation);
}
