package rating.ui

import com.ioki.lib.api.v1.models.ApiRatingCriterion

/**
 * A criterion a ride is rated by: [key] names it to the backend, [title] to the user.
 */
data class RatingCriteria(val key: String, val title: String)

/**
 * A criterion's row: the stars the user gave (0 for none yet), and whether they can be changed.
 */
data class RatingCriteriaItem(val criteria: RatingCriteria, val userRating: Int, val isEnabled: Boolean)

object RatingCriteriaMapper {

    /** A criterion without a title can't be shown, and is left out. */
    fun map(criterion: ApiRatingCriterion): RatingCriteria? =
        criterion.title?.takeIf { it.isNotBlank() }?.let { RatingCriteria(criterion.key, it) }
}
