/*
 * Binds the ride options sheet: a Compose view shows the options view state and turns each
 * RideOptionsEvent into a call on the booking view model or its options model. The route rows
 * start the departure or arrival search, the time row opens a date picker limited to the pickable
 * days, and the passengers row opens a list dialog. Continue and option changes go straight to the
 * options model. The host inflates the sheet's layout and calls onViewCreated through the
 * SheetBinding contract.
 */
package app.ride.bottomsheet

import android.app.AlertDialog
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import app.res.R
import app.ride.booking.BookingViewModel
import app.ride.booking.OptionsViewState
import app.ride.booking.passengersText
import app.ride.creation.RideCreationFragment
import app.ride.option.RideOption
import app.ui.compose.setComposeContent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/** The clicks and changes of the ride options sheet. */
sealed interface RideOptionsEvent {
    data object FirstRouteClick : RideOptionsEvent
    data object SecondRouteClick : RideOptionsEvent
    data object TimeClick : RideOptionsEvent
    data object PassengersClick : RideOptionsEvent
    data object ContinueClick : RideOptionsEvent
    data class OptionChanged(val option: RideOption, val value: Any) : RideOptionsEvent
}

/**
 * The ride options sheet: the route rows open the place search, the time row the date picker, the
 * passengers row the passenger choice; Continue goes on to the offers.
 */
internal class OptionsSheetDelegate(private val viewModel: BookingViewModel) : SheetBinding<RideCreationFragment> {
    /**
     * Despite its name, titleRes holds the layout that the host inflates for this sheet, not a
     * string.
     */
    override val titleRes = R.layout.options_sheet
    override val title = ErrorMessage.fromRes(R.string.options_sheet_title)

    override fun onViewCreated(fragment: RideCreationFragment, view: View, disposables: CompositeDisposable) {
        val options = viewModel.options
        view.findViewById<ComposeView>(R.id.options_content)!!.setComposeContent {
            // The state is Hidden until the view state stream emits its first value.
            val state by options.viewState.subscribeAsState(OptionsViewState.Hidden)
            OptionsContent(state) { event ->
                when (event) {
                    RideOptionsEvent.FirstRouteClick -> viewModel.departure.onSearchClicked()
                    RideOptionsEvent.SecondRouteClick -> viewModel.arrival.onSearchClicked()
                    // pickableDays is destructured into the first and last day that the picker
                    // allows, and the picked dates come back through selectDates.
                    RideOptionsEvent.TimeClick -> options.pickableDays().let { (from, to) ->
                        showDatePicker(fragment.childFragmentManager, options.pickedDates, from, to, options::selectDates)
                    }
                    RideOptionsEvent.PassengersClick -> {
                        // The dialog items are built from this same list in the same order, so the
                        // tapped index picks the matching type and count.
                        val choices = options.passengerChoices()
                        AlertDialog.Builder(fragment.requireContext())
                            .setTitle(R.string.options_passengers_hint)
                            .setItems(choices.map { (type, count) -> passengersText(count, type.label).resolve(fragment.requireContext()) }.toTypedArray()) { _, which ->
                                choices[which].let { (type, count) -> options.selectPassengers(type, count) }
                            }
                            .show()
                    }
                    RideOptionsEvent.ContinueClick -> options.continueToOffers()
                    is RideOptionsEvent.OptionChanged -> options.setOption(event.option, event.value)
                }
            }
        }
    }
}
