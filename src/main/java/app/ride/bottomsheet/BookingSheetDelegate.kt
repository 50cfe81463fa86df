/*
 * Sheet binding for the booking step: it supplies the booking layout and title, and on view
 * creation it tracks ProductSheetShown and then wires cancel and content through the shared bind
 * functions. Subscriptions end up in the passed disposables.
 */
package app.ride.bottomsheet

import android.view.View
import tracking.track
import app.inject.R
import app.ride.creation.RideCreationFragment
import app.ride.sheets.BookingSheetViewModel
import text.ErrorMessage
import app.tracking.ProductSheetShown
import app.ride.bottomsheet.ProductBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class BookingSheetDelegate(
    private val viewModel: BookingSheetViewModel,
) : SheetBinding<RideCreationFragment> {
    override val titleRes = R.layout.booking_sheet
    override val title = ErrorMessage.fromResource(R.string.booking_sheet_title)

    override fun onViewCreated(fragment: RideCreationFragment, view: View, disposables: CompositeDisposable) {
        track(ProductSheetShown)
        bindCancel(view, viewModel)
        bind(viewModel, fragment, disposables, view)
    }
}
