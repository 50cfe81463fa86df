package navigation

import androidx.fragment.app.Fragment
import destinations.NavigationEvent
import main.MainActivity

/** Moves between the screens of the Activity that shows the fragment. */
class NavController(private val activity: MainActivity) {
    fun navigate(destination: Destination) = activity.navigate(destination)

    /** BACK leaves the current screen without asking it first, unlike the system's back. */
    fun navigate(event: NavigationEvent) = when (event.type) {
        NavigationEvent.Type.BACK -> activity.goBack()
    }
}

fun Fragment.navController() = NavController(requireActivity() as MainActivity)
