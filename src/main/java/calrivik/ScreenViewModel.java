/*
 * Abstract view model contract for the calrivik screen. It offers event and effect flows and a
 * state source for observers, plus commands to refresh, select, start a payment and set keyed
 * values.
 */
package calrivik;

import events.EventFlow;
import events.EventSource;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import location.Location;

import sepa.PaymentMethod;

public abstract class ScreenViewModel extends ViewModel {
    public abstract EventFlow getEvents();

    public abstract EventFlow getEffects();

    public abstract void refresh();

    public abstract void startPayment(PaymentMethod paymentMethod, String key, Fragment fragment);

    /**
     * Each setter pairs a string key with a RatingCriteria.Kind, with one method per value shape:
     * long, Location, any object, or an int range.
     */
    public abstract void setLongValue(String key, long value, RatingCriteria.Kind type);

    public abstract void setLocation(String key, Location location, RatingCriteria.Kind type);

    public abstract void setValue(String key, Object value, RatingCriteria.Kind type);

    public abstract void select(String key);

    public abstract void setRange(String key, int from, int to, RatingCriteria.Kind type);

    public abstract EventSource getState();
}
