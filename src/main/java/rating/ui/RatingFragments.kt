/*
 * Creates the rating screen fragment through RatingFragment.newInstance with the given arguments.
 */
package rating.ui

import androidx.fragment.app.Fragment
import models.RatingArgs

internal object RatingFragments {

    fun createFragment(ratingArgs: RatingArgs): Fragment {
        return RatingFragment.newInstance(ratingArgs)
    }
}
