/*
 * Holds two pieces of state: the knot's RideState, which is changed by Edits sent through
 * knot.change, and the ride subject, which holds the ride prepared for the product sheet. Edits
 * from restart and editInquired only act on an Active state; selectProduct creates that state when
 * it is missing, normally for the first bootstrap product. Each new draft clears the prepared
 * ride, and a confirmed TimeOnlyDraft starts prepare, whose result feeds uiState, price, countdown
 * and announcement. The child view models read state and current back from this class.
 */
package app.ride.booking

import actions.BookingTimeValidator
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.geo.AreaCenterFinder
import app.geo.AreaResult
import app.geo.BookingOptionsCreator
import app.geo.RemoteRideInquiryFactory
import app.geo.InquiryCountdown
import app.geo.InquiryCountdownCalculator
import app.geo.OffsetPointFinder
import app.geo.PassengerOptionsSaver
import app.geo.RideCreationContract
import app.geo.RideCreator
import app.geo.ServiceFactory
import app.geo.ServiceProvider
import app.geo.TimeRangeQuery
import app.inject.AppComponent
import app.payment.methods.Success
import app.paypal.FormatMoneyAction
import app.paypal.PaymentMethodStreamSource
import app.paypal.ServiceLocator
import app.res.AppContext
import app.res.R
import app.ride.RideOrchestrator
import app.ride.booking.model.BookingUiState
import app.ride.booking.model.ProductSolution
import app.ride.booking.model.SolutionSelected
import app.ride.creation.RideCreationFragment
import app.ride.sheets.OffersViewModel
import app.tracking.TrackEvent
import bootstrap.BootstrapRepository
import bootstrap.loadBootstrap
import com.ioki.feature.ride.creation.actions.util.PassengerOptionsStore
import com.ioki.lib.api.v1.models.ApiProduct
import common.NetworkModule
import creation.Setting
import de.halfbit.knot3.compositeKnot
import drafts.RideDraft
import drafts.backToTime
import drafts.toAsyncResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.withContext
import location.Location
import location.LocationChoice
import notification.NotificationSender
import ride.RideSetting
import ride.StopType
import ridestate.MapState
import ridestate.RideState
import sepa.CreditBalance
import sepa.PaymentMethod
import snackbar.SnackbarEventQueue
import storage.DataModule
import text.ErrorMessage
import time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * The booking screen's view model. It owns the ride-state knot, on which [inquiryFlow] runs the
 * inquiry of each draft: the screen's edits (places, trip type, product) restart the draft at its
 * time, and the flow moves it on. Once the route is inquired, its [options] are set and one of its
 * [offers] picked; the ride is then created for the booking sheet, which books it with the payment
 * method the user picks. [rideOrchestrator] is the ride component's one orchestrator of the ride
 * services.
 */
class BookingViewModel(
    inquiryFlow: RideInquiryFlow,
    notificationSender: NotificationSender,
    private val snackbarEventQueue: SnackbarEventQueue,
    private val api: ApiService,
    private val rideCreation: RideCreationContract,
    paymentMethods: PaymentMethodStreamSource,
    private val formatMoney: FormatMoneyAction,
    private val countdowns: TimeRangeQuery,
    private val clock: Clock,
    mainScheduler: Scheduler,
    val rideOrchestrator: RideOrchestrator,
) : ViewModel() {
    /**
     * The prime below applies it to the state that is current when it is reduced, not the state
     * seen when the Edit was built.
     */
    private class Edit(val apply: (RideState) -> RideState)

    private class PreparedRide(val id: String, val price: Int, val currency: String, val createdAt: Instant, val pickupAt: Instant)

    /**
     * Every prime, the inquiry flow's and the Edit one, must be registered before compose() is
     * called.
     */
    private val knot = compositeKnot<RideState> { state { initial = RideState.Inactive } }.apply {
        inquiryFlow.install(this)
        registerPrime<Edit, Nothing> { changes { reduce<Edit> { it.apply(this).only } } }
        compose()
    }
    /**
     * Empty means no ride is prepared; cancel and every new draft reset it.
     */
    private val ride = BehaviorSubject.createDefault(Optional.empty<PreparedRide>())
    /**
     * Lets cancel stop a running preparation, so a cancelled job never publishes its ride or its
     * busy state.
     */
    private var preparing: Job? = null
    /**
     * Read by bookingTime, so it must be set before any restart.
     */
    private var preBook = false

    /** The ride being put together, on the main thread. */
    val state: Observable<RideState.Active> = knot.state.ofType<RideState.Active>().observeOn(mainScheduler)
    val notifications = notificationSender.notifications.observeOn(mainScheduler)
    val snackbar: EventSource = SnackbarEvents(snackbarEventQueue)
    /**
     * Empty until init's bootstrap load finishes, and stays empty if that load returns nothing.
     */
    var products = emptyList<ApiProduct>()
        private set
    val productName = state.map { it.product.name }.distinctUntilChanged().asFlow()

    val departure = LocationSearchViewModel(StopType.Departure, this)
    val arrival = LocationSearchViewModel(StopType.Arrival, this)
    val tripType = TripTypeViewModel(this)
    /**
     * Must be built before options, because RideOptionsViewModel reads booking.offers.isOpen
     * during construction and would otherwise find it still null.
     */
    val offers = OffersViewModel(this, RemoteRideInquiryFactory.createFrom(api))
    val options = RideOptionsViewModel(this, PassengerOptionsSaver(PassengerOptionsStore(AppContext.get().context()), Dispatchers.IO), clock)

    // The product sheet
    private val busy = BehaviorSubject.createDefault(false)
    /**
     * loading, isLoading and cancelShown all expose busy; the location rows are disabled while it
     * is true.
     */
    val loading: Observable<Boolean> = busy
    val isLoading: Observable<Boolean> = busy
    val cancelShown: Observable<Boolean> = loading
    val message: Observable<ErrorMessage> = Observable.just(ErrorMessage.fromRes(R.string.booking_preparing))
    val uiState: Observable<BookingUiState> = ride.map { if (it.isPresent) BookingUiState.Ready else BookingUiState.Initial }
    /**
     * Only Success results pass, so loading and failed results never reach the list.
     */
    val items: Observable<List<PaymentMethod>> = paymentMethods().filterIsInstance<Success<List<PaymentMethod>>>()
        .map { it.list }.asObservable().observeOn(mainScheduler)
    val title: Observable<ErrorMessage> = state.map { ErrorMessage.fromText(it.product.name) }
    val header: Observable<ErrorMessage> = state.map { active ->
        val draft = active.draft as? RideDraft.TimeOnlyDraft
        draft?.origin?.let { ErrorMessage.fromRes(R.string.booking_route, it.label(), draft.destination.label()) } ?: ErrorMessage.EMPTY
    }
    val price: Observable<Optional<ErrorMessage>> = ride.map { prepared -> prepared.map { formatMoney.format(CreditBalance(it.price, it.currency)) } }
    val imageUri: Observable<Optional<Uri>> = Observable.just(Optional.empty())
    /**
     * switchMap drops the old ticker whenever ride changes. interval(0, 1, SECONDS) ticks at once
     * and then each second, re-querying createdAt to pickupAt, and no ride yields a single Idle.
     */
    val countdown: Observable<InquiryCountdown> = ride.switchMap { prepared ->
        prepared.map { Observable.interval(0, 1, TimeUnit.SECONDS).map { _ -> countdowns.queryBetween(it.createdAt, it.pickupAt) } }
            .orElse(Observable.just(InquiryCountdown.Idle))
    }.observeOn(mainScheduler)
    /**
     * For each prepared ride, gives the size of the first payment-method list that items emits;
     * cleared rides emit nothing.
     */
    val announcement: Observable<Int> = ride.filter { it.isPresent }.switchMap { items.take(1) }.map { it.size }
    val solutionSelected = PublishSubject.create<SolutionSelected>()

    /**
     * Runs on the main thread like state. Each draft change cancels the old preparation before a
     * confirmed TimeOnlyDraft starts a new one, so only one runs at a time.
     */
    init {
        state.map { it.draft }.distinctUntilChanged().subscribe { draft ->
            cancel()
            if (draft is RideDraft.TimeOnlyDraft && draft.confirmed) prepare(draft)
        }
        // Selecting the first product creates the Active state if none exists yet.
        viewModelScope.launch {
            products = withContext(Dispatchers.IO) { BootstrapRepository(api).loadBootstrap()?.products.orEmpty() }
            products.firstOrNull()?.let(::selectProduct)
        }
    }

    /**
     * blockingFirst blocks the caller until the knot's state emits; the result is null while the
     * state is not Active.
     */
    internal fun current() = knot.state.blockingFirst() as? RideState.Active

    internal fun select(stop: StopType, place: Location) = restart { draft ->
        if (stop == StopType.Departure) draft.copy(origin = place.toAsyncResult()) else draft.copy(destination = place.toAsyncResult())
    }

    /**
     * Set first because restart reads it through bookingTime.
     */
    internal fun selectTrip(preBook: Boolean) {
        this.preBook = preBook
        restart()
    }

    /**
     * The product's TripType overrides an earlier selectTrip choice. With no Active state yet, one
     * is created from IdleDraft, an empty map state and ZOOM_LEVEL; this is the one edit here that
     * creates an Active state.
     */
    fun selectProduct(product: ApiProduct) {
        preBook = TripType.of(product) == TripType.PreBookOnly
        knot.change.accept(Edit { state ->
            val active = state as? RideState.Active ?: RideState.Active(RideDraft.IdleDraft, product, MapState(null), ZOOM_LEVEL)
            active.copy(product = product).restarted { it }
        })
    }

    /** Leaves the sheet: the ride prepared for it is dropped. */
    fun cancel() {
        // Cancelling first keeps a finishing preparation from publishing its ride after the clear.
        preparing?.cancel()
        busy.onNext(false)
        ride.onNext(Optional.empty())
    }

    /**
     * Does nothing without a prepared ride; otherwise emits the ride's id and price with the
     * chosen method, and BookingRequested to track.
     */
    fun selectPaymentMethod(@Suppress("UNUSED_PARAMETER") fragment: RideCreationFragment, method: PaymentMethod) {
        val prepared = ride.value?.orElse(null) ?: return
        solutionSelected.onNext(
            SolutionSelected(ProductSolution(prepared.id, prepared.price, method), ErrorMessage.fromRes(R.string.booking_failed), false, BookingRequested),
        )
    }

    /** Changes the inquired draft, as its options and offer are chosen. */
    internal fun editInquired(change: (RideDraft.TimeOnlyDraft) -> RideDraft.TimeOnlyDraft) = knot.change.accept(Edit { state ->
        val active = state as? RideState.Active
        (active?.draft as? RideDraft.TimeOnlyDraft)?.let { active.copy(draft = change(it)) } ?: state
    })

    /**
     * Defaults to no change, so restart() alone resets the draft and its time; non-Active states
     * pass through unchanged.
     */
    private fun restart(change: (RideDraft.ScheduledDraft) -> RideDraft.ScheduledDraft = { it }) =
        knot.change.accept(Edit { state -> (state as? RideState.Active)?.restarted(change) ?: state })

    /** The draft back at its time step, with the time the trip type gives and [change] applied. */
    private fun RideState.Active.restarted(change: (RideDraft.ScheduledDraft) -> RideDraft.ScheduledDraft): RideState.Active {
        // If backToTime gives no ScheduledDraft, the draft starts over with no places.
        val draft = draft.backToTime() as? RideDraft.ScheduledDraft ?: RideDraft.ScheduledDraft(null, LocationChoice.Unchosen, null, null, null)
        // The fresh booking time is set before change runs, so change sees it and could replace
        // it.
        return copy(draft = change(draft.copy(bookingTime = Setting.SuccessResult(bookingTime(product)))))
    }

    /** Now, or for a ride booked ahead an hour from now at the earliest the product allows. */
    private fun bookingTime(product: ApiProduct): RideSetting {
        val minute = clock.now().truncatedTo(ChronoUnit.MINUTES)
        if (!preBook) return RideSetting.Now(minute, StopType.Departure)
        // Lead time is the larger of the product's minimum and PRE_BOOK_SECONDS, plus 60 s for the
        // seconds that truncation dropped. At 10:05:42 with an 1800 s minimum: 10:05 + 3600 s + 60
        // s = 11:06, at least an hour after now; with a 7200 s minimum the result is 12:06.
        return RideSetting.Selection(minute.plusSeconds(maxOf(product.bookingWindow?.minSeconds ?: 0, PRE_BOOK_SECONDS) + 60), StopType.Departure)
    }

    private fun prepare(draft: RideDraft.TimeOnlyDraft) {
        busy.onNext(true)
        preparing = viewModelScope.launch {
            val prepared = withContext(Dispatchers.IO) { createRide(draft) }
            busy.onNext(false)
            // Any createRide failure arrives as null and shows only the generic snackbar; the ride
            // stays empty.
            if (prepared == null) snackbarEventQueue.accept(ErrorMessage.fromRes(R.string.booking_ride_failed)) else ride.onNext(Optional.of(prepared))
        }
    }

    /**
     * Each step needs the previous one: the current user, both stops as resolved addresses,
     * creation with an id, then the ride's details; the first failure returns null.
     */
    private suspend fun createRide(draft: RideDraft.TimeOnlyDraft): PreparedRide? {
        val user = (api.getCurrentUser() as? RideCreationResult.Success)?.value ?: return null
        val origin = draft.origin as? Location.ResolvedAddress ?: return null
        val destination = draft.destination as? Location.ResolvedAddress ?: return null
        val created = rideCreation.create(user.id, draft.bookingTime, origin, destination, draft.bookingOptions)
        val id = (created as? RideCreationContract.RideCreationOutcome.Success)?.id ?: return null
        val response = (api.getRide(id) as? RideCreationResult.Success)?.value ?: return null
        // Price and currency come from getRide, not from the creation result.
        return PreparedRide(response.id, response.price, response.currency, clock.now(), draft.bookingTime.time)
    }

    override fun onCleared() = knot.dispose()

    private object BookingRequested : TrackEvent("BookingRequested")

    private companion object {
        const val ZOOM_LEVEL = 15f
        const val PRE_BOOK_SECONDS = 3600L
    }
}

/**
 * Makes the booking view model with the ride services it runs on: the one place they are put
 * together.
 */
object BookingViewModelFactory : ViewModelProvider.Factory {
    /**
     * Returns a BookingViewModel for any modelClass; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // AppContext.get() below needs its instance assigned before this runs, or the lateinit
        // read throws.
        val api = DataModule.get().apiService()
        val clock = NetworkModule.get().clock()
        val checker = ServiceProvider.provideService(ServiceFactory())
        // The same sender and queue go to both the flow and the view model, so what the flow sends
        // reaches the screen.
        val notificationSender = NotificationSender()
        val snackbarEventQueue = SnackbarEventQueue()
        val flow = RideInquiryFlow(
            RemoteRideInquiryFactory.createFrom(api), AreaResult(checker), AreaCenterFinder(), BookingOptionsCreator(),
            BookingTimeValidator(clock), OffsetPointFinder(checker), notificationSender, snackbarEventQueue, Schedulers.computation(),
        )
        val services = ServiceLocator.instance
        return BookingViewModel(
            flow, notificationSender, snackbarEventQueue, api, RideCreator(api), services.paymentMethodStreamSource(),
            services.formatMoneyAction(), InquiryCountdownCalculator(clock), clock, AppContext.get().mainScheduler(),
            AppComponent.instance.rideOrchestrator(),
        ) as T
    }
}
