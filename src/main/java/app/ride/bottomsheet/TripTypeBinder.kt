/*
 * Drives the three trip-type option views from a TripTypeViewModel. Observers show or hide each
 * option by the current TripType and enable or disable all three together. Each click handler
 * tracks an event where one exists, then tells the view model which option was picked. The
 * observers stop when the passed disposable is disposed.
 */
package app.ride.bottomsheet

import android.view.View
import app.inject.R
import app.ride.booking.TripType
import app.ride.booking.TripTypeViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import binding.observe
import util.setVisible
import tracking.track
import app.ride.ui.BookingFragment
import tracking.events.AdHocAndPreBookClicked
import tracking.events.AdHocOnlyClicked

fun bindTripType(
    viewModel: TripTypeViewModel,
    compositeDisposable: CompositeDisposable,
    view: View,
    fragment: BookingFragment,
) {
    bindObservers(viewModel, compositeDisposable, view, fragment)
}

/**
 * The name matches the location-search helper but takes a TripTypeViewModel, so the argument types
 * decide which overload is called.
 */
fun setupClickListeners(view: View, viewModel: TripTypeViewModel) = setOptionClicks(view, viewModel)

private fun bindObservers(
    viewModel: TripTypeViewModel,
    compositeDisposable: CompositeDisposable,
    view: View,
    fragment: BookingFragment,
) {
    // Looked up once and captured by both observers below.
    val firstOption = view.findViewById<View>(R.id.firstOption)
    val secondOption = view.findViewById<View>(R.id.secondOption)
    val thirdOption = view.findViewById<View>(R.id.thirdOption)

    viewModel.tripType().observe(
        subscribe = { tripType -> updateOptionVisibility(firstOption, secondOption, thirdOption, tripType) },
        disposable = compositeDisposable
    )

    viewModel.optionsEnabled().observe(
        subscribe = { enabled -> updateOptionEnabled(firstOption, secondOption, thirdOption, enabled) },
        disposable = compositeDisposable
    )
}

private fun setOptionClicks(view: View, viewModel: TripTypeViewModel) {
    view.findViewById<View>(R.id.firstOption).setOnClickListener {
        onFirstOptionClick(viewModel, it)
    }
    view.findViewById<View>(R.id.secondOption).setOnClickListener {
        onSecondOptionClick(viewModel, it)
    }
    view.findViewById<View>(R.id.thirdOption).setOnClickListener {
        onThirdOptionClick(viewModel, it)
    }
}

private fun onFirstOptionClick(viewModel: TripTypeViewModel, view: View) {
    track(AdHocOnlyClicked.event)
    viewModel.selectFirstOption()
}

/**
 * The second and third options both call selectOtherOption; only the second is tracked.
 */
private fun onSecondOptionClick(viewModel: TripTypeViewModel, view: View) {
    track(AdHocAndPreBookClicked.event)
    viewModel.selectOtherOption()
}

private fun onThirdOptionClick(viewModel: TripTypeViewModel, view: View) {
    viewModel.selectOtherOption()
}

private fun updateOptionVisibility(
    firstOption: View,
    secondOption: View,
    thirdOption: View,
    type: TripType,
) {
    // AdHocAndPreBook shows the first and second options, AdHocOnly shows only the first, and
    // PreBookOnly shows only the third.
    firstOption.setVisible(type == TripType.AdHocAndPreBook || type == TripType.AdHocOnly)
    secondOption.setVisible(type == TripType.AdHocAndPreBook)
    thirdOption.setVisible(type == TripType.PreBookOnly)
}

private fun updateOptionEnabled(
    firstOption: View,
    secondOption: View,
    thirdOption: View,
    enabled: Boolean,
) {
    // One flag drives all three options, hidden ones included.
    firstOption.isEnabled = enabled
    secondOption.isEnabled = enabled
    thirdOption.isEnabled = enabled
}
