/*
 * Hosts the buy-credits screen as a Compose scaffold whose top bar and content both read one view
 * state, collected from the view model's flow and starting at Loading. Screen and top-bar actions
 * all go through handleAction, which forwards package and pay clicks to the view model and handles
 * back navigation itself. A successful payment is reported to whoever listens for the
 * "credits-fragment-bundle" fragment result, with an empty bundle.
 */
package payment.credits

import tracking.track

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels

import components.AppTopBar

import events.BuyCreditsBackPressedEvent
import events.BuyCreditsScreenViewedEvent

import screen.createScaffoldView

/**
 * Entry point for everything related to buying credits
 */
class BuyCreditsFragment : Fragment() {

    /**
     * The view model is scoped to this fragment, so the factory runs only when no instance exists
     * yet and the same instance survives configuration changes.
     */
    private val viewModel by viewModels<BuyCreditsViewModel> {
        BuyCreditsViewModelFactory()
    }

    /**
     * The single dispatcher for the top bar's back arrow and every action the screen emits, so
     * back handling and tracking stay in one place.
     */
    private fun handleAction(action: BuyCreditsAction) {
        when (action) {
            is BuyCreditsAction.PackageClicked -> viewModel.onPackageClicked(action.creditPackage)
            is BuyCreditsAction.PayClicked -> viewModel.onPayClicked(action.payload)
            is BuyCreditsAction.BackPressed -> {
                // Tracked before delegating so the event is recorded before the activity processes
                // back navigation.
                track(BuyCreditsBackPressedEvent)
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The provider's state object is handed to both topBar and content, so progress in the bar
        // and the screen body always reflect the same emission.
        return createScaffoldView(
            viewStateProvider = {
                viewModel.viewState().collectAsState(BuyCreditsUiState.Loading)
            },
            topBar = { viewState ->
                AppTopBar(
                    title = stringResource(R.string.buy_credits_title),
                    showProgress = viewState.value.showProgress,
                    onBackPressed = {
                        handleAction(BuyCreditsAction.BackPressed)
                    }
                )
            },
            content = { viewState, snackbarHostState ->
                BuyCreditsScreen(
                    viewState = viewState.value,
                    snackbarHostState = snackbarHostState,
                    errors = viewModel.errors(),
                    events = viewModel.events(),
                    onAction = { action -> handleAction(action) },
                    onPaymentSuccessful = {
                        setFragmentResult("credits-fragment-bundle", Bundle.EMPTY)
                    }
                )
            }
        )
    }

    /**
     * Runs on every view creation, so returning to this fragment from the back stack records
     * another screen view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        track(BuyCreditsScreenViewedEvent)
    }
}
