/*
 * Declares one boolean check taken on a raw list and an index.
 */
package app.api.service;

import java.util.List;

public interface ItemMatcher {
  boolean hasItemAt(List list, int index);
}
