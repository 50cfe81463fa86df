/*
 * Holds the ISO-8601 local date formatter and returns that same immutable, thread-safe instance
 * from a static getter.
 */
package app.api.service;

import java.time.format.DateTimeFormatter;

public abstract class DateFormats {

  private static final DateTimeFormatter isoDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE;

  public static final DateTimeFormatter getIsoDateFormatter() {
    return isoDateFormatter;
  }
}
