/*
 * Declares producing an InquiryCountdown for the span between two instants.
 */
package app.geo;

import java.time.Instant;

public interface TimeRangeQuery {
    public InquiryCountdown queryBetween(Instant start, Instant end);
}
