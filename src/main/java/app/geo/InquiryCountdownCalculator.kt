/*
 * Turns a ride's creation time and a target instant into a countdown, measured against the
 * injected clock. A null target means there is no bound.
 */
package app.geo

import time.Clock
import java.time.Duration
import java.time.Instant

class InquiryCountdownCalculator(
    private val timeProvider: Clock
) : TimeRangeQuery {

    override fun queryBetween(rideCreatedAt: Instant, instant: Instant?): InquiryCountdown {
        if (instant == null) {
            return InquiryCountdown.Infinite
        }
        // Whole seconds from creation to target. The value is negative if the target came first.
        val durationToArrival = Duration.between(rideCreatedAt, instant).seconds
        val durationNow = Duration.between(timeProvider.now(), instant).seconds
        // The countdown is capped at 40 seconds; remaining time beyond that is reported as delay.
        return when {
            // The target is reached or passed, so the full window is shown with nothing left.
            durationNow <= 0L -> InquiryCountdown.Limited(40, 0, 0)
            // A ride created less than 40 seconds before its target uses that shorter span as the
            // total. For example, 25 s total with 10 s left gives Limited(25, 10, 0).
            durationToArrival <= 40L -> InquiryCountdown.Limited(durationToArrival.toInt(), durationNow.toInt(), 0)
            // For example, 30 s left gives Limited(40, 30, 0). 70 s left falls to the else case
            // and gives Limited(40, 40, 30).
            durationNow <= 40L -> InquiryCountdown.Limited(40, durationNow.toInt(), 0)
            else -> InquiryCountdown.Limited(40, 40, (durationNow - 40).toInt())
        }
    }
}
