/*
 * Binds one direction's location row in the booking bottom sheet, for either departure or arrival.
 * It wires taps and view-model observers through the shared location-search helpers, then sets the
 * row's label and icon and records a shown event. The stop type given at construction picks the
 * title, label, icon and tracked event, so one class serves both directions.
 */
package app.ride.bottomsheet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.inject.R
import app.design.R as DesignR
import app.ride.booking.LocationSearchViewModel
import stops.StopType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage
import binding.Binding
import tracking.track
import app.ride.ui.BookingFragment
import tracking.events.ArrivalShown
import tracking.events.DepartureShown

class DirectionBinding(
    private val viewModel: LocationSearchViewModel,
    private val lounge: StopType
) : Binding {

    private val titleRes: Int = R.layout.directionTitle

    /**
     * The when expression covers both StopType values used here, so the title is fixed once per
     * instance.
     */
    private val title: ErrorMessage = when (lounge) {
        StopType.Departure -> ErrorMessage.fromRes(R.string.departureText)
        StopType.Arrival   -> ErrorMessage.fromRes(R.string.arrivalText)
    }

    /**
     * On view creation, the label and icon are set for lounge and the matching shown event is
     * tracked.
     */
    override fun onViewCreated(
        fragment: Fragment,
        view: View,
        compositeDisposable: CompositeDisposable,
    ) {
        // The cast throws ClassCastException if the host is not a BookingFragment, which the
        // location-search helpers require. Listeners and observers are attached before the labels
        // are set.
        bindViews(fragment as BookingFragment, view, compositeDisposable)
        updateLabels(fragment, view)
    }

    override fun getTitle() = title

    override fun getTitleRes() = titleRes

    fun bindViews(fragment: BookingFragment, view: View, disposables: CompositeDisposable) {
        setupClickListeners(view, viewModel, lounge)
        bindLocationSearch(viewModel, disposables, view, fragment)
    }

    fun updateLabels(fragment: BookingFragment, view: View) {
        val directionLabel = view.findViewById<TextView>(R.id.label)
        val directionIcon = view.findViewById<ImageView>(R.id.icon)

        // Runs on every view creation, so the shown event is tracked again each time the view is
        // rebuilt.
        when (lounge) {
            StopType.Departure -> {
                track(DepartureShown.event)
                directionLabel.text = view.context.getText(R.string.departureText)
                directionIcon.setImageResource(DesignR.drawable.departureIcon)
            }
            StopType.Arrival -> {
                track(ArrivalShown.event)
                directionLabel.text = view.context.getText(R.string.arrivalText)
                directionIcon.setImageResource(DesignR.drawable.arrivalIcon)
            }
        }
    }
}
