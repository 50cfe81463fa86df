/*
 * Declares one execute operation taking a coroutine Continuation, returning an untyped result.
 */
package app.geo;

import kotlin.coroutines.Continuation;

public interface Executor {
    public Object execute(Continuation continuation);
}
