/*
 * Declares one refresh operation taking a coroutine Continuation, returning an untyped result.
 */
package app.geo;

import kotlin.coroutines.Continuation;

public interface Refresher {
    public Object refresh(Continuation continuation);
}
