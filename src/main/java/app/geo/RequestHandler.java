package app.geo;

import app.selection.RideSelectionState;
import kotlin.coroutines.Continuation;
import options.OptionsState;

public interface RequestHandler {
    /**
     * Suspending handling of a request built from the given options state.
     */
    public Object handleRequest(OptionsState options, Continuation<? super RideSelectionState> continuation);
}
