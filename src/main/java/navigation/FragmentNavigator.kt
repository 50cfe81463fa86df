package navigation

import androidx.fragment.app.Fragment

/**
 * Moves away from the screen that [fragment] shows.
 */
class FragmentNavigator(private val fragment: Fragment) {

    /** Back to the screen before; the first screen of its Activity goes back by closing it. */
    fun goBack() {
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else fragment.requireActivity().finish()
    }
}

fun Fragment.navigator(): FragmentNavigator = FragmentNavigator(this)
