/*
 * Shows the user's SEPA accounts in a list and turns the view model's streams into UI: list items,
 * a progress bar, the add button, option sheets, email or browser launches, delete confirmations
 * and navigation. onViewCreated fits window insets, wires the RecyclerView and the floating
 * button, and then subscribes to every stream. Option sheets and confirm dialogs run callbacks
 * supplied by the view model, so the fragment only displays them and reports choices. Most
 * handlers call track before acting.
 */
package sepa.list

import tracking.track
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.paypal.ServiceLocator
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import base.BaseFragment
import base.ScreenInterface
import base.composeEmail
import bottomoptions.ActionBuilder
import bottomoptions.BottomOptionsBuilder
import bottomoptions.OptionBuilder
import bottomoptions.showBottomOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.FragmentSepaListBinding
import observers.observe
import observers.observeErrors
import insets.FitMode
import insets.WindowFitter
import logging.LogLevel
import logging.Logger
import navigation.navController
import res.SepaDialogStrings
import text.ErrorMessage
import tracking.AddSepaClicked
import tracking.DeleteSepaCancelled
import tracking.DeleteSepaConfirmed
import tracking.DeleteSepaRequested
import tracking.MandateOpened
import tracking.PassengerRepository
import tracking.SepaListBackPressed
import tracking.SepaOptionsDismissed
import tracking.SepaOptionsShown
import util.BrowserUtils
import util.setShown
import util.setVisible

internal class SepaListFragment : BaseFragment<FragmentSepaListBinding>(),
    ScreenInterface {
    /**
     * Kept as a field so setupList attaches this adapter to the RecyclerView and the items
     * observer refills the same instance.
     */
    private val adapter = SepaAdapter()

    override var isLoaded = false

    /**
     * A method reference to the generated binding's inflate, in the (inflater, parent,
     * attachToParent) shape the base class asks for.
     */
    override val inflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentSepaListBinding =
        FragmentSepaListBinding::inflate

    /**
     * Sets the title again each time the toolbar is set up.
     */
    override fun setUpToolbar(): Toolbar =
        binding.appBar.toolbarLayout.toolbar.apply {
            setTitle(SepaListStrings.title)
        }

    /**
     * Lazily created on first access, which is in observeViewModel; the factory lookup happens
     * only then.
     */
    private val viewModel: SepaListViewModel by viewModels { createViewModelFactory() }

    /**
     * Only records the event; returning false leaves the press to the default back handling.
     */
    override fun onBackPressed(): Boolean {
        track(SepaListBackPressed)
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val insets = WindowFitter(requireActivity().window)

        // The app bar takes the top inset and the bottom spacer the bottom inset; both are
        // registered before applyInsets().
        insets.fit(binding.appBar.appBarLayout) { topInsetsMode() }
        insets.fit(binding.bottomSpace) { bottomInsetsMode() }
        insets.applyInsets()

        // Runs on every view creation, so returning from the back stack records it again.
        track(PassengerRepository)
        // The list and button are wired before observing, so the first items and visibility values
        // land on a ready view.
        setupList()
        observeViewModel(viewModel)
    }

    private fun setupList() {
        binding.recyclerView.apply {
            setEmptyView(binding.emptyGroup)
            // Inside apply, a bare adapter would refer to the RecyclerView's own property; the
            // qualified this picks the fragment's field.
            adapter = this@SepaListFragment.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        binding.floatingActionButton.setOnClickListener { onFabClicked(it) }
    }

    private fun onFabClicked(view: View) {
        track(AddSepaClicked)
        viewModel.onAddSepaClicked()
    }

    private fun observeViewModel(viewModel: SepaListViewModel) {
        // The lambda is the retry action handed to observeErrors, which asks the view model to
        // load again.
        observeErrors(viewModel.loadErrors) {
            viewModel.retry()
        }

        observe(viewModel.items) {
            adapter.setItems(it)
        }

        observe(viewModel.isLoading) {
            setProgressVisible(it)
        }

        observe(viewModel.isAddButtonVisible) {
            setFabVisible(it)
        }

        observe(viewModel.options) {
            onOptionsRequested(it)
        }

        observe(viewModel.emailRequests) {
            onEmailRequested(it)
        }

        observe(viewModel.mandateUrls) {
            openMandateUrl(it)
        }

        observe(viewModel.deleteConfirmations) {
            onConfirmDialogRequested(it)
        }

        // The controller is looked up once here and reused for every navigation event.
        val navigator = navController()
        observe(viewModel.navigation) {
            navigator.navigate(it)
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.appBar.appProgressBar.setVisible(visible)
    }

    private fun setFabVisible(visible: Boolean) {
        binding.floatingActionButton.setShown(visible)
    }

    private fun onOptionsRequested(items: List<CallableTextIconItem>) {
        track(SepaOptionsShown)
        showOptionSheet(items)
    }

    /**
     * The email and URL routes both record MandateOpened, so the mandate is counted whichever way
     * it is delivered.
     */
    private fun onEmailRequested(emailData: EmailData) {
        track(MandateOpened)
        sendEmail(emailData.subject, emailData.body)
    }

    private fun openMandateUrl(mandateUrl: String) {
        track(MandateOpened)
        BrowserUtils.openUrl(requireContext(), mandateUrl)
    }

    private fun onConfirmDialogRequested(item: CallableTextItem) {
        track(DeleteSepaRequested)
        showConfirmDialog(item)
    }

    private fun topInsetsMode(): FitMode {
        return FitMode.Elevated
    }

    private fun bottomInsetsMode(): FitMode {
        return FitMode.Content
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory =
        ServiceLocator.get().sepaListFactory()

    /**
     * Passes the subject and body along with two fixed resource strings; the trailing lambda
     * receives the ActivityNotFoundException raised when no app can take the email.
     */
    private fun sendEmail(subject: ErrorMessage, body: ErrorMessage) {
        composeEmail(
            subject,
            ErrorMessage.withResource(SepaListStrings.emailTitle),
            body,
            ErrorMessage.withResource(SepaListStrings.emailText),
        ) { e ->
            onEmailNotFound(e)
        }
    }

    private fun onEmailNotFound(e: ActivityNotFoundException) {
        // Checking the level first skips the warn call when WARN logging is off; the dialog is
        // shown either way.
        if (Logger.isLoggable(LogLevel.WARN)) {
            Logger.warn(this, "No email client installed", e)
        }

        showDialog(
            title = ErrorMessage.withResource(SepaDialogStrings.noEmailClientTitle),
            message = ErrorMessage.withResource(SepaDialogStrings.noEmailClientMessage),
        )
    }

    private fun showOptionSheet(items: List<CallableTextIconItem>) {
        // The builder receiver of showBottomOptions is passed on, so addOptions fills the sheet
        // being shown.
        showBottomOptions {
            addOptions(items, this)
        }
    }

    /**
     * Adds one option per item in list order, then a single close action last; an empty list gives
     * a sheet with only the close action.
     */
    private fun addOptions(items: List<CallableTextIconItem>, sheet: BottomOptionsBuilder) {
        items.forEach { item ->
            sheet.option {
                addOption(item, this)
            }
        }

        sheet.action {
            addCancelAction(this)
        }
    }

    private fun addOption(item: CallableTextIconItem, option: OptionBuilder) {
        option.apply {
            // The label, icon and callback are copied unchanged, and picking an option adds no
            // tracking here.
            title(item.label)
            icon(item.iconId)
            onClick(item.callback)
        }
    }

    private fun addCancelAction(action: ActionBuilder) {
        action.apply {
            title(ErrorMessage.withResource(SepaDialogStrings.close))
            // The close action records SepaOptionsDismissed and does nothing else in this handler.
            onClick {
                onActionClicked()
            }
        }
    }

    private fun onActionClicked() {
        track(SepaOptionsDismissed)
    }

    private fun showConfirmDialog(item: CallableTextItem) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(SepaListStrings.deleteTitle)
            .setMessage(
                getString(
                    SepaListStrings.deleteMessage,
                    item.text.resolve(requireContext())
                ),
            )
            .setPositiveButton(SepaDialogStrings.delete) { di, i ->
                onConfirmClicked(item, di, i)
            }
            .setNegativeButton(SepaDialogStrings.cancel) { di, i ->
                onDeleteCancelled(di, i)
            }
            .show()
    }

    /**
     * Records the confirmation, then runs the view model's callback, which performs the delete;
     * the dialog arguments are not used.
     */
    private fun onConfirmClicked(item: CallableTextItem, di: DialogInterface, i: Int) {
        track(DeleteSepaConfirmed)
        item.callback()
    }

    /**
     * Records the cancellation and closes the dialog without calling the item's callback.
     */
    private fun onDeleteCancelled(di: DialogInterface, i: Int) {
        track(DeleteSepaCancelled)
        di.dismiss()
    }
}
