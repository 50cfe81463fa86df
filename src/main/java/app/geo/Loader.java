/*
 * Declares one load operation taking a coroutine Continuation, returning an untyped result.
 */
package app.geo;

import kotlin.coroutines.Continuation;

public interface Loader {
    public Object load(Continuation continuation);
}
