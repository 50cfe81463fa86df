/*
 * Data class holding a single ShowPlayStoreRating value, compared by value.
 */
package rating.ui

data class CloseScreen(
    val showPlayStoreRating: ShowPlayStoreRating
)
