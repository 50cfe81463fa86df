/*
 * Reads a string from a value provider and throws a NullPointerException if the provider yields
 * null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ProviderHelper implements Factory {

  public static String unwrapString(ValueProvider source) {
    return (String) Preconditions.checkNotNullFromProvides(source.get());
  }
}
