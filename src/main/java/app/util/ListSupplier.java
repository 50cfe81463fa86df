/*
 * Declares one callback that returns a raw, untyped list on each invoke.
 */
package app.util;

import java.util.List;

public interface ListSupplier {

  List invoke();
}
