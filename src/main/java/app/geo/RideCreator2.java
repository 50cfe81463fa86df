package app.geo;

import kotlin.coroutines.Continuation;
import options.OptionsState;
import ride.PassengerSelection;

public interface RideCreator2 {
    /**
     * Suspending creation of a ride from the passenger selection and the options state.
     */
    public Object createRide(PassengerSelection passengerSelection, OptionsState optionsState, Continuation continuation);
}
