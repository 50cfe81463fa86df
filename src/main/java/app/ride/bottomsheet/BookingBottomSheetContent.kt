/*
 * Binds the booking bottom sheet to a BookingViewModel. A Compose tree subscribes to the view
 * model's Rx streams and assembles them into a BookingSheetModel. Classic observers drive the
 * ProgressView overlay and accessibility announcements, and they forward solution selections to
 * the main navigator. Those observers and the dialog-dismissing disposable are registered in the
 * caller's CompositeDisposable, so disposing it ends them together. bindCancel wires the overlay's
 * cancel button separately from bind, so callers need both.
 */
package app.ride.bottomsheet

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import tracking.track
import app.base.hideKeyboard
import app.common.orNull
import app.inject.R
import app.navigation.mainNavigator
import app.navigation.model.SolutionSelectedRequest
import app.ride.booking.BookingViewModel
import app.ride.booking.model.BookingSheetDetails
import app.ride.booking.model.BookingSheetModel
import app.ride.booking.model.BookingUiState
import app.ride.booking.model.SolutionSelected
import app.geo.InquiryCountdown
import app.ride.creation.RideCreationFragment
import sepa.PaymentMethod
import text.ErrorMessage
import app.tracking.PaymentMethodClicked
import app.ui.binding.observe
import app.ui.compose.setComposeContent
import util.setVisible
import com.ioki.lib.ui.utils.widgets.ProgressView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Optional

internal fun bind(viewModel: BookingViewModel, fragment: RideCreationFragment, disposables: CompositeDisposable, root: View) {
    bindContent(viewModel, fragment, disposables, root)
}

internal fun bindCancel(root: View, viewModel: BookingViewModel) {
    setCancelAction(root, viewModel)
}

private fun bindContent(viewModel: BookingViewModel, fragment: RideCreationFragment, disposables: CompositeDisposable, root: View) {
    val progressView = root.findViewById<ProgressView>(R.id.progress_view)
    val contentView = root.findViewById<ComposeView>(R.id.booking_content)
    contentView.setComposeContent {
        // Each stream gets an initial value so the sheet can render before anything emits; the
        // Compose subscriptions follow the composition's lifetime, not the disposables.
        val sheetUiState by viewModel.uiState.subscribeAsState(BookingUiState.Initial)
        val availableItems by viewModel.items.subscribeAsState(emptyList())
        val bookingHeader by viewModel.header.subscribeAsState(ErrorMessage.EMPTY)
        val sheetTitle by viewModel.title.subscribeAsState(ErrorMessage.EMPTY)
        val isPriceLoading by viewModel.isLoading.subscribeAsState(false)
        val sheetPrice by viewModel.price.subscribeAsState(Optional.empty())
        val sheetImageUri by viewModel.imageUri.subscribeAsState(Optional.empty())
        val countdown by viewModel.countdown.subscribeAsState(InquiryCountdown.Idle)

        // Optional streams are flattened with orNull, and the two lambdas route payment choice and
        // closing back to the view model and fragment.
        BookingSheetContent(
            BookingSheetModel(
                sheetUiState,
                availableItems,
                BookingSheetDetails(
                    sheetPrice.orNull(),
                    sheetTitle,
                    isPriceLoading,
                    bookingHeader,
                    countdown,
                    { method -> onSelectPayment(viewModel, fragment, method) },
                    sheetImageUri.orNull()?.toString(),
                    { fragment.closeSheet() },
                ),
            ),
        )
    }

    // Each SolutionSelected event leaves the sheet through the fragment's main navigator.
    observe(viewModel.solutionSelected, disposables) { event -> sendSolutionSelected(fragment, event) }

    var dialog: AlertDialog? = null
    // Dismisses the dialog once the bindings are disposed
    disposables.add(object : Disposable {
        // Makes isDisposed report true once dispose has run.
        private var disposed = false

        override fun dispose() {
            dialog?.dismiss()
            dialog = null
            disposed = true
        }

        override fun isDisposed(): Boolean = disposed
    })
    // These four observers all target the same ProgressView overlay: visibility, text, cancel
    // button, and spoken announcements on the root.
    observe(viewModel.loading, disposables) { onLoadingChanged(progressView, it) }
    observe(viewModel.message, disposables) { onMessageChanged(progressView, it) }
    observe(viewModel.cancelShown, disposables) { onCancelVisibilityChanged(progressView, it) }
    observe(viewModel.announcement, disposables) { onAnnouncement(root, it) }
}

private fun setCancelAction(root: View, viewModel: BookingViewModel) {
    root.findViewById<ProgressView>(R.id.progress_view)
        .setOnCancelClicked { onCancel(viewModel) }
}

private fun onCancel(viewModel: BookingViewModel) {
    viewModel.cancel()
}

/**
 * Tracks the click before the view model handles the selection, and hands the fragment along with
 * the chosen method.
 */
private fun onSelectPayment(viewModel: BookingViewModel, fragment: RideCreationFragment, method: PaymentMethod) {
    track(PaymentMethodClicked)
    viewModel.selectPaymentMethod(fragment, method)
}

private fun sendSolutionSelected(fragment: RideCreationFragment, solutionSelected: SolutionSelected) {
    // Destructuring depends on SolutionSelected's component order, while the request constructor
    // takes trackingEvent before isCancelable.
    val (productSolution, errorMessage, isCancelable, trackingEvent) = solutionSelected
    val navigator = fragment.mainNavigator()
    // The message is resolved to text with the fragment's context, so requireContext throws if the
    // fragment is no longer attached.
    val correctErrorMessage = errorMessage.text(fragment.requireContext())
    navigator.sendSolution(SolutionSelectedRequest(productSolution, correctErrorMessage, trackingEvent, isCancelable))
}

private fun onLoadingChanged(root: ProgressView, visible: Boolean) {
    root.setVisible(visible)
}

private fun onMessageChanged(root: ProgressView, msg: ErrorMessage) {
    root.setText(msg)
    // Hides the keyboard whenever a new overlay message arrives.
    hideKeyboard(root)
}

private fun onCancelVisibilityChanged(root: ProgressView, visible: Boolean) {
    root.setCancelVisible(visible)
}

private fun onAnnouncement(root: View, message: Int) {
    // The count is used both to pick the plural form and as its format argument, so 3 selects the
    // plural form for three and inserts 3.
    val announcement = ErrorMessage.fromPlural(R.plurals.booking_announcement, message, message)
    root.announceForAccessibility(announcement.text(root.context))
    hideKeyboard(root)
}
