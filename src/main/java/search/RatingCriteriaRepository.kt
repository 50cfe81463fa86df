package search

import location.Location
import ride.StopType
import java.io.Serializable

/** What the location search is asked for: a place for [stop], starting from the one chosen so far. */
data class RatingCriteriaRepository(val stop: StopType, val current: Location?) : Serializable
