package app.di;

import inject.Factory;
import inject.Preconditions;

public abstract class ProviderHelper implements Factory {

  /**
   * The value is read on every call; a non-String value fails the cast with ClassCastException.
   */
  public static String unwrapString(ValueProvider source) {
    return (String) Preconditions.checkNotNullValue(source.get());
  }
}
