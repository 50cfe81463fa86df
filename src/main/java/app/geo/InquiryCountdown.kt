package app.geo

/**
 * Infinite when there is no target instant; Limited values are whole seconds.
 */
sealed class InquiryCountdown {
    data object Infinite : InquiryCountdown()
    data class Limited(
        val timeInSec: Int,
        val timeRestInSec: Int,
        val delayInSec: Int
    ) : InquiryCountdown()
}
