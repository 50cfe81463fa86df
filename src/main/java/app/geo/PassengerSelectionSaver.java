package app.geo;

import kotlin.coroutines.Continuation;
import options.OptionsState;
import ride.PassengerSelection;

public interface PassengerSelectionSaver {
    /**
     * Suspending save of the passenger selection under the options state.
     */
    public Object save(PassengerSelection passengerSelection, OptionsState optionsState, Continuation continuation);
}
