/*
 * Declares a screen view model that exposes ten event flows: codes, errors, loading, redemption,
 * empty, retry, success, dismissal, selection and messages. It accepts a code, a submit and a
 * dismiss from the screen.
 */
package app.di;

import base.BaseFilter;

import events.EventFlow;

public abstract class ScreenViewModel extends BaseFilter {

  public abstract EventFlow getCodesFlow();

  public abstract EventFlow getErrorsFlow();

  public abstract EventFlow getLoadingFlow();

  public abstract EventFlow getRedeemedFlow();

  public abstract EventFlow getEmptyFlow();

  public abstract EventFlow getRetryFlow();

  public abstract EventFlow getSuccessFlow();

  public abstract EventFlow getDismissFlow();

  public abstract EventFlow getSelectionFlow();

  public abstract EventFlow getMessageFlow();

  public abstract void setCode(String code);

  public abstract void submit();

  public abstract void dismiss();
}
