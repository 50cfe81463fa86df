package navigation

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.model.SolutionSelectedRequest
import app.paypal.BookingPurchase
import app.paypal.ServiceLocator
import app.paypal.TokenPurchaseAction
import app.res.R
import kotlinx.coroutines.launch
import result.OperationResult
import search.LocationSearchFragment
import search.RatingCriteriaRepository
import storage.DataModule
import tracking.track
import util.openUrl

/** Where the screens of [fragment] lead: the search screen, links, back, and the booking of a chosen ride. */
class MainNavigator(private val fragment: Fragment) {
    fun openSearch(request: RatingCriteriaRepository) {
        fragment.parentFragmentManager.beginTransaction()
            .replace(R.id.container, LocationSearchFragment().apply { arguments = bundleOf(LocationSearchFragment.REQUEST to request) })
            .addToBackStack(null)
            .commit()
    }

    fun navigateTo(url: String) = fragment.requireContext().openUrl(url)

    /** Back to the screen before; the first screen of its Activity goes back by closing it. */
    fun goBack() {
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else fragment.requireActivity().finish()
    }

    /** Books the chosen ride with its payment method; the request's message tells of a failure. */
    fun sendSolution(request: SolutionSelectedRequest) {
        track(request.trackingEvent)
        val solution = request.productSolution
        val booking = BookingPurchase(TokenPurchaseAction(ServiceLocator.instance.tokenSource()), DataModule.get().apiService())
        fragment.lifecycleScope.launch {
            val result = booking.purchase(fragment, solution.rideId, solution.rideId, solution.price, solution.paymentMethod)
            val text = if (result is OperationResult.OperationSuccess) fragment.getString(R.string.booking_done) else request.message
            Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_LONG).show()
        }
    }
}

fun Fragment.navigator() = MainNavigator(this)
