/*
 * Binds the offers sheet. Its Compose content collects the OffersViewModel UI state in a
 * lifecycle-aware way, renders OffersSheet and turns each sheet event into a view model call. The
 * title stream is observed only to send tracking events.
 */
package app.ride.bottomsheet

import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import tracking.track
import app.inject.R
import app.ride.creation.RideCreationFragment
import app.ride.sheets.OffersUiState
import app.ride.sheets.OffersViewModel
import text.ErrorMessage
import app.tracking.TrackEvent
import app.ride.bottomsheet.ProductBinding
import app.ui.binding.observe
import app.ui.compose.setComposeContent
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class OffersSheetDelegate(
    private val viewModel: OffersViewModel,
) : SheetBinding<RideCreationFragment> {
    override val titleRes = R.layout.offers_sheet
    override val title = ErrorMessage.fromResource(R.string.offers_sheet_title)

    override fun onViewCreated(fragment: RideCreationFragment, view: View, disposables: CompositeDisposable) {
        val contentView = view.findViewById<ComposeView>(R.id.offers_content)

        // Animates size changes of the sheet content as the state changes.
        contentView.setComposeContent(Modifier.animateContentSize()) {
            // Starts in a Loading state with an empty message so the sheet has something to show
            // before the first emission.
            val state by viewModel.uiState.collectAsStateWithLifecycle(OffersUiState.Loading(ErrorMessage.EMPTY, false))

            OffersSheet(state) { event ->
                when (event) {
                    OffersSheetEvent.CancelClicked -> viewModel.cancel()
                    is OffersSheetEvent.OfferClicked -> {
                        // Tracking is optional; a null event skips it, but the offer is still
                        // selected.
                        event.trackEvent?.let { track(it) }
                        viewModel.offerSelected(event.solutionId)
                    }
                }
            }
        }

        // Title emissions are TrackEvents; this subscription is owned by disposables and ends with
        // them.
        observe(viewModel.title, disposables) { trackEvent(it) }
    }

    private fun trackEvent(trackEvent: TrackEvent) {
        track(trackEvent)
    }
}
