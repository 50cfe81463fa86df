/*
 * Countdown states for an inquiry: not started, unbounded, or bounded in seconds with delay.
 */
package app.geo

sealed class InquiryCountdown {
    /** Before any inquiry has run. */
    data object Idle : InquiryCountdown()
    data object Infinite : InquiryCountdown()
    data class Limited(
        val timeInSec: Int,
        val timeRestInSec: Int,
        val delayInSec: Int
    ) : InquiryCountdown()
}
