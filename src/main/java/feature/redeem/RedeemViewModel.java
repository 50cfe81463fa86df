/*
 * Declares a redeem view model that exposes code and result flows and a state source, and that
 * takes redeem actions and resets.
 */
package feature.redeem;

import events.EventFlow;
import events.EventSource;

import androidx.lifecycle.ViewModel;

public abstract class RedeemViewModel extends ViewModel {

  public abstract EventFlow getCodesFlow();

  public abstract EventSource getState();

  public abstract EventFlow getResultFlow();

  public abstract void redeem(RedeemAction action);

  public abstract void reset();
}
