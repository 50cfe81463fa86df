package app.paymentoptions

import Gh.b_2
import Gh.d_2
import Qh.e0_2
import Th.g_2
import Th.h_2
import diagnostics.named
import errors.PaymentError
import failures.ErrorResult
import fh.o_2
import app.paypal.FormatMoneyAction
import result.OperationResult
import wg.a_2
import wg.i_2
import wg.j_2
import wg.l_2
import wg.n_2
import wg.t_2
import wg.v_2
import wg.w_2

class PaymentsViewModel2(
    private val getPaymentMenuItemsAction: PaymentItemsSource,
    private val formatMoneyAction: FormatMoneyAction
) : PaymentsViewModel() {
    private val events: d_2<PaymentsEvent> = b_2.E0()

    private val store = n_2.a<PaymentsAction, LoadState, PaymentState> {
        bindStore(this@PaymentsViewModel2, this)
    }

    override fun failedEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.FailedEvent::class.java)
        .U { Unit }

    override fun loadingEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.LoadingEvent::class.java)
        .U { Unit }

    override fun readyEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.ReadyEvent::class.java)
        .U { Unit }

    override fun paymentAccountEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.PaymentAccountEvent::class.java)
        .U { Unit }

    override fun passesEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.PassesEvent::class.java)
        .U { Unit }

    override fun paypalEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.PaypalEvent::class.java)
        .U { Unit }

    override fun sepaEvents(): o_2<Unit> = events
        .a0(PaymentsEvent.SepaEvent::class.java)
        .U { Unit }

    /**
     * Only purchase options and errors carry a payload. The other streams emit Unit.
     */
    override fun purchaseOptionsEvents(): o_2<PurchaseOptions> = events
        .a0(PaymentsEvent.PurchaseOptionsEvent::class.java)
        .U { it.options }

    override fun errorEvents(): o_2<PaymentError> = events
        .a0(PaymentsEvent.ErrorEvent::class.java)
        .U { it.error }

    /**
     * Any state other than Ready shows an empty item list, so items disappear after a failure.
     */
    override fun itemsState(): o_2<PaymentItems> = store.state
        .U { state -> when (state) {
            is PaymentState.Ready -> state.items
            else -> PaymentItems()
        } }
        .u()

    /**
     * True both for the first load and for a reload over existing items.
     */
    override fun loadingState(): o_2<Boolean> = store.state
        .U { state -> state is PaymentState.Loading || (state is PaymentState.Ready && state.loading) }
        .u()

    override fun onClick(clickEvent: PaymentEvent) {
        when (clickEvent) {
            // This takes the same path as retry(). The reducer decides whether a new load starts.
            PaymentEvent.Retry -> store.h().accept(LoadState.Load)
            PaymentEvent.BuyServiceCredits -> events.f(PaymentsEvent.FailedEvent)
            PaymentEvent.EnterCode -> events.f(PaymentsEvent.LoadingEvent)
            PaymentEvent.GoToCards -> events.f(PaymentsEvent.ReadyEvent)
            PaymentEvent.GoToLogPayAccount -> events.f(PaymentsEvent.PaymentAccountEvent)
            PaymentEvent.GoToPasses -> events.f(PaymentsEvent.PassesEvent)
            PaymentEvent.GoToPaypal -> events.f(PaymentsEvent.PaypalEvent)
            PaymentEvent.GoToSepa -> events.f(PaymentsEvent.SepaEvent)
            is PaymentEvent.ShowPurchaseOptions -> events.f(PaymentsEvent.PurchaseOptionsEvent(
                clickEvent.options
            ))
        }
    }

    override fun retry() {
        store.h().accept(LoadState.Load)
    }

    private fun bindStore(viewModel: PaymentsViewModel2, knot: l_2<PaymentsAction, LoadState, PaymentState>) {
        knot.named("Payments")
        knot.e { configureState(this) }
        knot.c { configureChanges(this) }
        knot.a { configureActions(viewModel, this) }
        knot.d { configureEvents(this) }
    }

    private fun configureState(state: t_2<PaymentState>) {
        // This is the initial state. The Load emitted at start keeps it Loading and requests the
        // first load.
        state.c(PaymentState.Loading)
    }

    private fun configureEvents(events: j_2<LoadState>) {
        events.a { loadingStream() }
    }

    // Triggers the first load as soon as the store starts.
    private fun loadingStream(): o_2<LoadState> {
        return o_2.T<LoadState>(LoadState.Load)
    }

    private fun configureChanges(changes: l_2.a_2<PaymentsAction, LoadState, PaymentState>) {
        changes.e { change -> reduce(changes, this, change) }
    }

    private fun reduce(changes: l_2.a_2<PaymentsAction, LoadState, PaymentState>, state: PaymentState, change: LoadState): i_2<PaymentsAction, PaymentState> = when (change) {
        is LoadState.Load -> when (state) {
            // A retry after a failure returns to the full Loading state and requests a load.
            PaymentState.Failed -> changes.d(PaymentState.Loading, PaymentsAction.Load)
            // While already Loading, every Load still emits another Load action, so a retry here
            // starts a second request.
            PaymentState.Loading -> changes.d(state, PaymentsAction.Load)
            is PaymentState.Ready -> changes.d(
                state.copy(loading = true), if (state.loading) {
                    null
                } else {
                    PaymentsAction.Load
                }
            )
        }
        is LoadState.Load.Success -> changes.a(PaymentState.Ready(change.items))
        is LoadState.Load.Failure -> changes.d(PaymentState.Failed, change.error?.let {
            PaymentsAction.Forward(PaymentsEvent.ErrorEvent(it))
        })
    }

    private fun configureActions(viewModel: PaymentsViewModel2, actions: a_2<PaymentsAction>) {
        // Forwarded events go into the same events source that click handling feeds.
        actions.b(w_2(PaymentsAction.Forward::class.java) { viewModel.events.f(it.event) })
        actions.a(v_2(PaymentsAction.Load::class.java) { perform: o_2<PaymentsAction.Load> ->
            // The load actions are handled as a coroutine flow and turned back into an observable.
            val flowPerform: g_2<PaymentsAction.Load> = Yh.h_2.b(perform)
            val loaded = object : g_2<LoadState> {
                override suspend fun a(collector: h_2<LoadState>) {
                    flowPerform.a(object : h_2<PaymentsAction.Load> {
                        override suspend fun b(value: PaymentsAction.Load) {
                            // Each Load action makes one load call and emits exactly one change.
                            val result = viewModel.getPaymentMenuItemsAction.load()

                            // Failures pass through unchanged. Only successes are mapped, using
                            // formatMoneyAction.
                            val mapped: OperationResult<ErrorResult, LoadState.Load.Success> = when (result) {
                                is OperationResult.OperationFailure -> result
                                is OperationResult.OperationSuccess -> OperationResult.OperationSuccess(
                                    LoadState.Load.Success(
                                        PaymentsStateMapper.mapToState(result.value, viewModel.formatMoneyAction)
                                    )
                                )
                            }

                            // Failure details are always wrapped in PaymentError.Failure, so a
                            // failure built here never has a null error.
                            val change: LoadState = when (mapped) {
                                is OperationResult.OperationFailure -> LoadState.Load.Failure(
                                    PaymentError.Failure(mapped.error.details)
                                )
                                is OperationResult.OperationSuccess -> mapped.value
                            }

                            collector.b(change)
                        }
                    })
                }
            }
            Yh.h_2.d(loaded, e0_2.d())
        })
    }
}
