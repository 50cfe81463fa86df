/*
 * Creates a ContextComponent from a Context. On each call, get pulls a context from the wrapped
 * provider and builds a new component, while the static method builds one from a context given
 * directly. If the provider yields a value that is not a Context, the cast throws a
 * ClassCastException.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Provider;

import dagger.internal.Factory;

public final class ContextFactoryProvider implements Factory {
  private final Provider context;

  public ContextFactoryProvider(Provider context) {
    this.context = context;
  }

  @Override
  public ContextComponent get() {
    return newContextComponent((Context) context.get());
  }

  public static ContextFactoryProvider create(Provider context) {
    return new ContextFactoryProvider(context);
  }

  public static ContextComponent newContextComponent(Context context) {
    return new ContextComponent(context);
  }
}
