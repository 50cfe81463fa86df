package app.geo

import offer.Assistance
import java.time.Instant

object RideSettingMatcher {
    /**
     * The assistance fits the ride wanted at [time] when the idle time it asks for stays within the
     * [maxShiftInSeconds] the product allows.
     */
    fun matches(time: Instant, assistance: Assistance, maxShiftInSeconds: Int): Boolean =
        (assistance.idleTimeInSeconds ?: 0) <= maxShiftInSeconds
}
