/*
 * Connects a direction's location row to a LocationSearchViewModel. Taps on the container or the
 * label are tracked per direction and forwarded to the view model. The view model's streams drive
 * the label's text, enabled state and color, the container's enabled state, and the launch of the
 * search screen. A launch registers a fragment result listener and then opens search; a resolved
 * address in the result goes back to the view model, and anything else is logged. Callers run
 * setupClickListeners and bindLocationSearch, and the passed disposable owns every subscription.
 */
package app.ride.bottomsheet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResultListener
import app.inject.R
import app.ride.booking.LocationSearchViewModel
import app.ride.booking.SearchArgs
import navigation.navigator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import stops.StopType
import location.Location
import search.RatingCriteriaRepository
import logging.LogLevel
import logging.Logger
import text.ErrorMessage
import binding.observe
import tracking.track
import app.ride.ui.BookingFragment
import tracking.events.ArrivalLabelClicked
import tracking.events.ArrivalSearchClicked
import tracking.events.DepartureLabelClicked
import tracking.events.DepartureSearchClicked

private const val TAG = "LocationSelectionBottomSheetContent"
/**
 * The result listener registers under this key, and the chosen location is read from the result
 * bundle under the key that follows.
 */
private const val SEARCH_FRAGMENT_REQUEST_KEY = "search-fragment-bundle"
private const val SEARCH_FRAGMENT_LOCATION = "search-fragment-location"

fun bindLocationSearch(
    viewModel: LocationSearchViewModel,
    compositeDisposable: CompositeDisposable,
    view: View,
    fragment: BookingFragment,
) {
    bindObservers(viewModel, compositeDisposable, view, fragment)
}

fun setupClickListeners(view: View, viewModel: LocationSearchViewModel, direction: StopType) {
    setOnClickListeners(view, viewModel, direction)
}

/**
 * Views are looked up once here. Every subscription is added to compositeDisposable, so disposing
 * it stops all five updates together.
 */
private fun bindObservers(
    viewModel: LocationSearchViewModel,
    compositeDisposable: CompositeDisposable,
    view: View,
    fragment: BookingFragment,
) {
    val locationLabel = view.findViewById<TextView>(R.id.locationLabel)
    val locationContainer = view.findViewById<View>(R.id.locationContainer)

    viewModel.labelText().observe(
        subscribe = { text -> bindText(locationLabel, view, text) },
        disposable = compositeDisposable
    )

    viewModel.labelEnabled().observe(
        subscribe = { enabled -> setTextEnabled(locationLabel, enabled) },
        disposable = compositeDisposable
    )

    viewModel.labelColor().observe(
        subscribe = { color -> applyTextColor(view, locationLabel, color) },
        disposable = compositeDisposable
    )

    viewModel.searchEnabled().observe(
        subscribe = { enabled -> setViewEnabled(locationContainer, enabled) },
        disposable = compositeDisposable
    )

    // Each emission of launch arguments opens one search screen.
    viewModel.launchArgs().observe(
        subscribe = { args -> launchSearch(fragment, viewModel, args) },
        disposable = compositeDisposable
    )
}

/**
 * The container and the label get separate handlers, so a tap on the label never starts a search.
 */
private fun setOnClickListeners(view: View, viewModel: LocationSearchViewModel, direction: StopType) {
    view.findViewById<View>(R.id.locationContainer).setOnClickListener {
        onSearchClick(direction, viewModel, it)
    }
    view.findViewById<View>(R.id.locationLabel).setOnClickListener {
        onLocationLabelClick(direction, viewModel, it)
    }
}

private fun onLocationLabelClick(direction: StopType, viewModel: LocationSearchViewModel, view: View) {
    val event = when (direction) {
        StopType.Departure -> DepartureLabelClicked.event
        StopType.Arrival -> ArrivalLabelClicked.event
    }
    track(event)
    viewModel.onLabelClicked()
}

private fun launchSearch(
    fragment: BookingFragment,
    viewModel: LocationSearchViewModel,
    args: SearchArgs,
) {
    // A new listener for the same key replaces the earlier one on that fragment. It is set before
    // navigating so it is in place when the search screen returns a result.
    fragment.setFragmentResultListener(SEARCH_FRAGMENT_REQUEST_KEY) { requestKey, bundle ->
        handleLocationResult(viewModel, requestKey, bundle)
    }
    // The two parts of the search arguments are passed on in order as the repository's constructor
    // arguments.
    fragment.navigator().openSearch(RatingCriteriaRepository(args.first, args.second))
}

private fun handleLocationResult(
    viewModel: LocationSearchViewModel,
    requestKey: String,
    bundle: Bundle,
) {
    // A missing key yields null. Null, or any type other than ResolvedAddress, skips the view
    // model and only logs the class name, which shows as null when nothing was found.
    val serializable = bundle.getSerializable(SEARCH_FRAGMENT_LOCATION)
    if (serializable is Location.ResolvedAddress) {
        viewModel.onLocationSelected(serializable)
    } else {
        val logger = Logger
        // The message is built only when error logging is enabled.
        if (logger.isLoggable(LogLevel.ERROR)) {
            logger.error(TAG, "Invalid type of serializable: ${serializable?.javaClass?.simpleName}", null)
        }
    }
}

private fun onSearchClick(direction: StopType, viewModel: LocationSearchViewModel, view: View) {
    val event = when (direction) {
        StopType.Departure -> DepartureSearchClicked.event
        StopType.Arrival -> ArrivalSearchClicked.event
    }
    track(event)
    viewModel.onSearchClicked()
}

private fun bindText(textView: TextView, view: View, text: ErrorMessage) {
    textView.text = text.resolve(view.context)
}

private fun setTextEnabled(textView: TextView, enabled: Boolean) {
    textView.isEnabled = enabled
}

/**
 * color is a color resource id, resolved with no theme before being applied.
 */
private fun applyTextColor(view: View, textView: TextView, color: Int) {
    textView.setTextColor(ResourcesCompat.getColor(view.resources, color, null))
}

private fun setViewEnabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}
