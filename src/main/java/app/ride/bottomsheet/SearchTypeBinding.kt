/*
 * Binding for the trip-type step of the booking sheet that supplies its title layout and text. On
 * view creation it tracks a shown event, then attaches option click handlers and trip-type
 * observers from the trip-type binders. On destruction it defers to the Binding interface's
 * default onDestroyView.
 */
package app.ride.bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import app.inject.R
import app.ride.booking.TripTypeViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage
import binding.Binding
import tracking.track
import app.ride.ui.BookingFragment
import tracking.events.SearchTypeShown

class SearchTypeBinding(private val viewModel: TripTypeViewModel) : Binding {

    private val titleRes: Int = R.layout.searchTypeTitle
    private val title: ErrorMessage = ErrorMessage.fromRes(R.string.searchTypeText)

    override fun onViewCreated(
      fragment: Fragment,
      view: View,
      compositeDisposable: CompositeDisposable,
    ) = bindViews(fragment as BookingFragment, view, compositeDisposable)

    override fun getTitle() = title

    override fun getTitleRes() = titleRes

    override fun onDestroyView(fragment: Fragment, view: View) =
        unbindViews(fragment as BookingFragment, view)

    /**
     * The host must be a BookingFragment, or the cast in onViewCreated throws first. Click
     * handlers are set before observers start updating the option views.
     */
    fun bindViews(fragment: BookingFragment, view: View, disposables: CompositeDisposable) {
        track(SearchTypeShown.event)
        setupClickListeners(view, viewModel)
        bindTripType(viewModel, disposables, view, fragment)
    }

    fun unbindViews(fragment: BookingFragment, view: View) {
        super.onDestroyView(fragment, view)
    }
}
