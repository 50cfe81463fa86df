package rating.ui

/**
 * Whether closing the screen asks for a Play Store review first.
 */
data class ShowPlayStoreRating(private val show: Boolean) {
    fun shouldShow(): Boolean = show
}

fun CloseScreen.shouldShow(): Boolean = showPlayStoreRating.shouldShow()
