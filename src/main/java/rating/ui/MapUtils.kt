package rating.ui

import models.RatingArgs

/**
 * Hands the rating's component the ride the screen rates.
 */
class MapUtils(private val args: RatingArgs) {
    fun rideId(): String = args.rideId
}
