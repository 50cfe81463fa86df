package models

import java.io.Serializable

/**
 * What the ride rating screen opens with: the finished ride to rate.
 */
data class RatingArgs(val rideId: String) : Serializable
