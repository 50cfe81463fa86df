package rating.ui

import app.tracking.TrackEvent

/**
 * What happened on the rating screen that the user is told of.
 */
sealed class RatingEvent

/** The user gave [criterion] [stars]. */
class RatingCriterionRated(criterion: String, stars: Int) : TrackEvent("RatingCriterionRated", listOf(criterion, stars))
