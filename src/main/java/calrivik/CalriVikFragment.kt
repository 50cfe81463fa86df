/*
 * Hosts the ticket shop in a Compose scaffold from createScaffoldView, with its view model built
 * by a ScreenComponent from the app's shared modules. User actions come back through handle, which
 * either passes them straight to the view model or first opens a day picker or the location
 * search. A chosen place returns as a fragment result and is routed to the option remembered in
 * placeFor. The view model's effects are collected only while the fragment is started, and each
 * one shows a purchase toast.
 */
package calrivik

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.paypal.ServiceLocator
import app.res.AppContext
import common.NetworkModule
import components.AppTopBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import location.Location
import navigation.navigator
import ride.StopType
import screen.createScaffoldView
import search.LocationSearchFragment
import search.RatingCriteriaRepository
import storage.DataModule
import text.ErrorMessage
import user.GetUserProfileAction
import java.time.LocalDate
import java.time.ZoneId

/**
 * The ticket shop screen: [CalriVikContent] under its top bar, each of its actions handed to the
 * view model, with the day and place pickers that options ask for; a note tells of each ticket
 * bought.
 */
class CalriVikFragment : Fragment() {
    /**
     * The initializer runs only when the fragment's ViewModel store holds no ScreenViewModel yet,
     * so the component is not rebuilt each time the fragment is recreated while the store lives.
     */
    private val viewModel: ScreenViewModel by viewModels {
        viewModelFactory {
            initializer {
                ScreenComponent.builder()
                    .appContext(AppContext.get())
                    .dataModule(DataModule.get())
                    .serviceLocator(ServiceLocator.get())
                    .networkModule(NetworkModule.get())
                    .screenViewModelFactory(ScreenViewModelFactory(GetUserProfileAction(DataModule.get().apiService())))
                    .build()
                    .screenViewModel()
            }
        }
    }

    /** The option a place is being searched for, and its kind. */
    private var placeFor: Pair<String, RatingCriteria.Kind>? = null

    /** The ticket chosen when the shop opens; null for none. */
    fun setArgument(ticketId: String?) {
        // onCreate reads this only on a fresh start, and a null id selects nothing.
        arguments = bundleOf(TICKET_ID to ticketId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is skipped when restoring, so the argument does not select a ticket again over a
        // later choice.
        if (savedInstanceState == null) arguments?.getString(TICKET_ID)?.let(viewModel::select)
        // The search screen answers through the parent's fragment manager. A result that arrives
        // while no option is pending is dropped.
        parentFragmentManager.setFragmentResultListener(LocationSearchFragment.RESULT, this) { _, result ->
            val (optionId, kind) = placeFor ?: return@setFragmentResultListener
            @Suppress("DEPRECATION")
            viewModel.setLocation(optionId, result.getSerializable(LocationSearchFragment.LOCATION) as Location, kind)
        }
        // repeatOnLifecycle stops collecting below STARTED and restarts on return, so toasts are
        // not raised while the fragment is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { Toast.makeText(requireContext(), R.string.shop_bought, Toast.LENGTH_LONG).show() }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = createScaffoldView(
        viewStateProvider = { (viewModel.state as StateFlow<CalriVikState>).collectAsState() },
        topBar = { state ->
            AppTopBar(stringResource(R.string.shop_title), state.value is CalriVikState.Loading) {
                // The top bar's back action goes through the dispatcher, so registered back
                // callbacks run just as they do for the system back.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        },
        content = { state, snackbarHostState ->
            CalriVikContent(state.value, snackbarHostState, ::handle, viewModel.events as Flow<ErrorMessage>)
        },
    )

    private fun handle(action: ShopAction) {
        when (action) {
            is ShopAction.TicketClicked -> viewModel.select(action.ticketId)
            is ShopAction.OptionValueChanged -> viewModel.setValue(action.optionId, action.value, action.kind)
            is ShopAction.DateConstraintChanged -> {
                // FUTURE makes today the earliest selectable day and PAST the latest, while NONE
                // leaves both bounds open, matching DateConstraint.allows.
                val today = LocalDate.now().toEpochDay()
                val first = today.takeIf { action.constraint == RatingCriteria.Day.DateConstraint.FUTURE }
                val last = today.takeIf { action.constraint == RatingCriteria.Day.DateConstraint.PAST }
                pickDay(action.title, action.currentValue, first, last) { viewModel.setLongValue(action.optionId, it, action.kind) }
            }
            is ShopAction.PickerOpened -> {
                // For a span, the picker opens on its last day and cannot go before its first. The
                // picked day becomes the end, and the start stays at the span's first day, or at
                // the picked day when none is set: span 100..105 and pick 110 gives 100..110,
                // while no span and pick 110 gives 110..110.
                val span = action.pickerValue
                pickDay(action.title, span?.last?.toLong(), span?.first?.toLong(), null) { day ->
                    viewModel.setRange(action.optionId, span?.first ?: day.toInt(), day.toInt(), action.kind)
                }
            }
            is ShopAction.OptionClicked -> {
                // Held only in memory, so the location result can be matched to this option.
                placeFor = action.optionId to action.kind
                // The search always opens as for a departure stop.
                navigator().openSearch(RatingCriteriaRepository(StopType.Departure, null))
            }
            is ShopAction.ProductSelected -> viewModel.startPayment(action.paymentMethod, action.ticketId, this)
        }
    }

    /** Asks for a day from [first] to [last] (epoch days; null for no bound), starting at [day] or today. */
    private fun pickDay(title: String, day: Long?, first: Long?, last: Long?, onPicked: (Long) -> Unit) {
        val shown = LocalDate.ofEpochDay(day ?: LocalDate.now().toEpochDay())
        // DatePickerDialog counts months from 0 and LocalDate from 1, hence the minus one here and
        // the plus one in the listener.
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth -> onPicked(LocalDate.of(year, month + 1, dayOfMonth).toEpochDay()) },
            shown.year,
            shown.monthValue - 1,
            shown.dayOfMonth,
        ).apply {
            setTitle(title)
            // minDate and maxDate take milliseconds, so the epoch-day bounds are converted at
            // local midnight.
            first?.let { datePicker.minDate = it.toMillis() }
            last?.let { datePicker.maxDate = it.toMillis() }
        }.show()
    }

    /**
     * An epoch day's start in the device's time zone, as epoch milliseconds.
     */
    private fun Long.toMillis() = LocalDate.ofEpochDay(this).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private companion object {
        // Argument key for the ticket chosen when the shop opens.
        const val TICKET_ID = "ticketId"
    }
}
