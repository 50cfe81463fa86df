/*
 * Runs the payment options screen through a Knot store whose state is PaymentState, and sends
 * navigation and error events out through one shared subject. The store starts in Loading, and its
 * event source sends a Load change straight away. The reducer turns that change into a Load
 * action. The action calls the items source inside a coroutine flow, maps the result to a Success
 * or Failure change, and feeds that change back into the reducer. A Failure with an error also
 * produces a Forward action, which pushes an ErrorEvent into the same subject that clicks use. The
 * public observables read the store state as items and a loading flag, and filter the subject by
 * event type.
 */
package app.paymentoptions

import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Effect
import de.halfbit.knot3.EventsBuilder
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.StateBuilder
import de.halfbit.knot3.knot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import knotext.debugTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import paymenterror.PaymentError
import errors.ErrorResult
import app.paypal.FormatMoneyAction
import result.OperationResult

class PaymentsViewModelImpl(
    private val getPaymentMenuItemsAction: PaymentItemsSource,
    private val formatMoneyAction: FormatMoneyAction
) : PaymentsViewModel() {
    /**
     * A PublishSubject only delivers events to the subscribers it has when they are emitted, so a
     * click sent before anyone subscribes to the matching observable is lost.
     */
    private val events: Subject<PaymentsEvent> = PublishSubject.create()

    /**
     * configureActions captures this instance, so the Forward watcher writes into the events
     * subject declared above.
     */
    private val store = knot<PaymentState, PaymentsChange, PaymentsAction> {
        bindStore(this@PaymentsViewModelImpl, this)
    }

    override fun buyCreditsEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.BuyCreditsEvent::class.java)
        .map { Unit }

    override fun redeemEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.RedeemEvent::class.java)
        .map { Unit }

    override fun cardsEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.CardsEvent::class.java)
        .map { Unit }

    override fun paymentAccountEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.PaymentAccountEvent::class.java)
        .map { Unit }

    override fun passesEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.PassesEvent::class.java)
        .map { Unit }

    override fun paypalEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.PaypalEvent::class.java)
        .map { Unit }

    override fun sepaEvents(): Observable<Unit> = events
        .ofType(PaymentsEvent.SepaEvent::class.java)
        .map { Unit }

    override fun purchaseOptionsEvents(): Observable<PurchaseOptions> = events
        .ofType(PaymentsEvent.PurchaseOptionsEvent::class.java)
        .map { it.options }

    override fun errorEvents(): Observable<PaymentError> = events
        .ofType(PaymentsEvent.ErrorEvent::class.java)
        .map { it.error }

    /**
     * Any state other than Ready maps to an empty PaymentItems, so Loading and Failed both show no
     * items, and distinctUntilChanged depends on how PaymentItems compares for equality.
     */
    override fun itemsState(): Observable<PaymentItems> = store.state
        .map { state -> when (state) {
            is PaymentState.Ready -> state.items
            else -> PaymentItems()
        } }
        .distinctUntilChanged()

    /**
     * For example, Loading gives true, Ready during a refresh gives true, and Failed or a settled
     * Ready gives false.
     */
    override fun loadingState(): Observable<Boolean> = store.state
        .map { state -> state is PaymentState.Loading || (state is PaymentState.Ready && state.loading) }
        .distinctUntilChanged()

    override fun onClick(clickEvent: PaymentEvent) {
        when (clickEvent) {
            // A retry click goes through the store as a Load change, which is the same path
            // retry() takes.
            PaymentEvent.Retry -> store.change.accept(PaymentsChange.Load)
            PaymentEvent.BuyServiceCredits -> events.onNext(PaymentsEvent.BuyCreditsEvent)
            PaymentEvent.EnterCode -> events.onNext(PaymentsEvent.RedeemEvent)
            PaymentEvent.GoToCards -> events.onNext(PaymentsEvent.CardsEvent)
            PaymentEvent.GoToLogPayAccount -> events.onNext(PaymentsEvent.PaymentAccountEvent)
            PaymentEvent.GoToPasses -> events.onNext(PaymentsEvent.PassesEvent)
            PaymentEvent.GoToPaypal -> events.onNext(PaymentsEvent.PaypalEvent)
            PaymentEvent.GoToSepa -> events.onNext(PaymentsEvent.SepaEvent)
            is PaymentEvent.ShowPurchaseOptions -> events.onNext(PaymentsEvent.PurchaseOptionsEvent(
                clickEvent.options
            ))
        }
    }

    override fun retry() {
        store.change.accept(PaymentsChange.Load)
    }

    private fun bindStore(viewModel: PaymentsViewModelImpl, knot: KnotBuilder<PaymentState, PaymentsChange, PaymentsAction>) {
        knot.debugTag("Payments")
        knot.state { configureState(this) }
        knot.changes { configureChanges(this) }
        knot.actions { configureActions(viewModel, this) }
        knot.events { configureEvents(this) }
    }

    private fun configureState(state: StateBuilder<PaymentState>) {
        state.initial = PaymentState.Loading
    }

    private fun configureEvents(events: EventsBuilder<PaymentsChange>) {
        events.source { loadingStream() }
    }

    // Triggers the first load as soon as the store starts.
    private fun loadingStream(): Observable<PaymentsChange> {
        // This sends one Load change when the store starts, so the first fetch runs without any
        // caller action.
        return Observable.just<PaymentsChange>(PaymentsChange.Load)
    }

    private fun configureChanges(changes: KnotBuilder.ChangesBuilder<PaymentState, PaymentsChange, PaymentsAction>) {
        changes.reduce { change -> reduce(changes, this, change) }
    }

    private fun reduce(changes: KnotBuilder.ChangesBuilder<PaymentState, PaymentsChange, PaymentsAction>, state: PaymentState, change: PaymentsChange): Effect<PaymentState, PaymentsAction> = with(changes) { when (change) {
        is PaymentsChange.Load -> when (state) {
            // Loading after a failure resets the state to Loading and schedules a new fetch.
            PaymentState.Failed -> PaymentState.Loading + PaymentsAction.Load
            // While still in Loading, each Load change keeps the state and schedules another
            // fetch, so a retry during the first load queues a second one.
            PaymentState.Loading -> state + PaymentsAction.Load
            is PaymentState.Ready -> state.copy(loading = true) + if (state.loading) {
                    null
                } else {
                    PaymentsAction.Load
                }
        }
        is PaymentsChange.Load.Success -> PaymentState.Ready(change.items).only
        is PaymentsChange.Load.Failure -> PaymentState.Failed + change.error?.let {
            PaymentsAction.Forward(PaymentsEvent.ErrorEvent(it))
        }
    } }

    private fun configureActions(viewModel: PaymentsViewModelImpl, actions: ActionsBuilder<PaymentsChange, PaymentsAction>) {
        // Forward actions are only watched, not performed, so they emit the wrapped event without
        // feeding any change back into the store.
        actions.watch(PaymentsAction.Forward::class.java) { viewModel.events.onNext(it.event) }
        actions.perform(PaymentsAction.Load::class.java) { perform: Observable<PaymentsAction.Load> ->
            // The load actions are handled as a coroutine flow and turned back into an observable.
            val flowPerform: Flow<PaymentsAction.Load> = perform.asFlow()
            // Each Load action is handled inside emit, and the upstream waits for emit to finish,
            // so fetches run one after another in the order the actions arrive.
            val loaded = object : Flow<PaymentsChange> {
                override suspend fun collect(collector: FlowCollector<PaymentsChange>) {
                    flowPerform.collect(object : FlowCollector<PaymentsAction.Load> {
                        override suspend fun emit(value: PaymentsAction.Load) {
                            val result = viewModel.getPaymentMenuItemsAction.load()

                            // A failure passes through unchanged, and a success has its items
                            // turned into screen items by mapToState with the money formatter.
                            val mapped: OperationResult<ErrorResult, PaymentsChange.Load.Success> = when (result) {
                                is OperationResult.OperationFailure -> result
                                is OperationResult.OperationSuccess -> OperationResult.OperationSuccess(
                                    PaymentsChange.Load.Success(
                                        mapToState(result.value, viewModel.formatMoneyAction)
                                    )
                                )
                            }

                            // A failure becomes Load.Failure with a non-null PaymentError built
                            // from the error details, so the reducer always forwards an ErrorEvent
                            // on this path.
                            val change: PaymentsChange = when (mapped) {
                                is OperationResult.OperationFailure -> PaymentsChange.Load.Failure(
                                    PaymentError.Failure(mapped.error.details)
                                )
                                is OperationResult.OperationSuccess -> mapped.value
                            }

                            collector.emit(change)
                        }
                    })
                }
            }
            // Unconfined starts collecting on the subscribing thread and resumes on whichever
            // thread finishes each suspension, so no thread switch happens here.
            loaded.asObservable(Dispatchers.Unconfined)
        }
    }
}
