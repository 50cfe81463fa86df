package app.geo;

import app.selection.RideSelectionState;
import kotlin.coroutines.Continuation;
import options.OptionsState;

public interface BookingOptionsFactory {
    /**
     * Suspending creation of the booking options from the given options state.
     */
    public Object createBookingOptions(OptionsState options, Continuation<? super RideSelectionState> continuation);
}
