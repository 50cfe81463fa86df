/*
 * Turns a registration flow's internal state and one stream of mixed signal objects into the typed
 * outputs a screen observes. Most behaviour comes from four delegates through Kotlin interface
 * delegation; this class adds the output streams. State goes from mutableState through
 * StateMappingFlow and mapState into uiState, a StateFlow started eagerly in viewModelScope with
 * Idle as its first value. Each signal output chains two flows over mutableSignaler: a filter flow
 * that keeps one event class, then a mapping flow that casts and extracts the payload. Clearing
 * the view model cancels the injected coroutineScope.
 */
package app.registration

import androidx.lifecycle.viewModelScope
import sepa.PaymentMethod
import app.payments.addmethod.AddPaymentMethodContract
import app.payments.addmethod.DetailsDelegate
import app.payments.addmethod.PermissionsDelegate
import app.payments.addmethod.Step
import app.payments.addmethod.StepsOverviewDelegate
import app.payments.addmethod.stepIndicators
import app.payments.addmethod.toAddonSummary
import app.payments.addmethod.toPaymentSummary
import app.payments.addmethod.toSummary
import app.paypal.FormatPaymentMethodAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import navigation.Destination
import app.composables.StepDot
import app.registration.SignUpState as State
import text.ErrorMessage as TextRef

/**
 * Only three constructor parameters are kept, and the init block copies them into private fields;
 * the four delegates are reachable only through the generated delegation.
 */
class RegistrationViewModel(
    stepsOverviewDelegate: StepsOverviewDelegate,
    detailsDelegate: DetailsDelegate,
    paymentsDelegate: AddPaymentMethodContract,
    permissionsDelegate: PermissionsDelegate,
    formatPaymentMethodAction: FormatPaymentMethodAction,
    coroutineScope: CoroutineScope,
    mutableState: MutableStateFlow<State>,
    mutableSignaler: MutableSharedFlow<Any>
    ) : BaseRegistrationViewModel(),
    StepsOverviewDelegate by stepsOverviewDelegate,
    DetailsDelegate by detailsDelegate,
    AddPaymentMethodContract by paymentsDelegate,
    PermissionsDelegate by permissionsDelegate {
    /**
     * Read only when payment-step labels are built, through PaymentMethodLabelFunction inside
     * readyToUiState.
     */
    private val formatPaymentMethodAction: FormatPaymentMethodAction
    /**
     * Kept only so onCleared can cancel it; uiState runs in viewModelScope instead, so cancelling
     * this scope does not stop the state mapping.
     */
    private val coroutineScope: CoroutineScope
    /**
     * Assigned in init after formatPaymentMethodAction, because mapState reads that field as soon
     * as collection starts.
     */
    private val uiState: StateFlow<RegistrationUiState>

    /**
     * Every read returns the same StateFlow, so all observers share one upstream collection of
     * mutableState.
     */
    override val stateOutput: StateFlow<RegistrationUiState>
        get() = uiState

    // Each signal flow keeps only one signal type and maps it to its payload.
    override val errorOutput: Flow<TextRef> =
        ErrorMessageFlow(ActionFilterFlowA(mutableSignaler))

    /**
     * Keeps PaymentSelectionEvent signals and emits their message. Errors and notices are both
     * TextRef, so only the event class decides which output a message reaches.
     */
    override val noticeOutput: Flow<TextRef> =
        NoticeMessageFlow(ActionFilterFlowB(mutableSignaler))

    /**
     * Emits Unit for each PaymentSignalEvent. The event's contents are dropped, so only its
     * arrival matters to a collector.
     */
    override val detailsFlowOutput: Flow<Unit> =
        PaymentSignalFlow(ActionFilterFlowC(mutableSignaler))

    /**
     * Same shape as detailsFlowOutput, but keyed on PermissionSignalEvent.
     */
    override val finishedOutput: Flow<Unit> =
        PermissionSignalFlow(ActionFilterFlowD(mutableSignaler))

    /**
     * Emits the currentStep carried by each StepIsCompleted signal.
     */
    override val stepCompletedOutput: Flow<Step> =
        StepCompletedFlow(ActionFilterFlowE(mutableSignaler))

    override val stepBackOutput: Flow<Step> =
        StepBackFlow(ActionFilterFlowF(mutableSignaler))

    override val urlOutput: Flow<String> =
        UrlFlow(ActionFilterFlowG(mutableSignaler))

    /**
     * These outputs are cold wrappers. Each collector subscribes to mutableSignaler on its own,
     * and one signal reaches every current collector of the output whose filter accepts it.
     */
    override val destinationOutput: Flow<Destination> =
        DestinationFlow(ActionFilterFlowH(mutableSignaler))

    /**
     * Chooses a summary builder by the class of state.step, and every branch passes stepIndicators
     * computed from the same step. For example, a Ready state whose step is Permissions calls
     * toAddonSummary with the discount and analytics flags read from stepsOverview, not from the
     * step.
     */
    private fun readyToUiState(state: State.Ready): RegistrationUiState.Ready {
        return when (val step = state.step) {
            is State.Ready.Details -> {
                step.toSummary(state.stepsOverview.stepIndicators(state.step))
            }
            is State.Ready.Payments -> {
                // The label function is wrapped around formatPaymentMethodAction, so
                // toPaymentSummary can turn each PaymentMethod into text without a reference to
                // this view model.
                step.toPaymentSummary(
                    PaymentMethodLabelFunction(formatPaymentMethodAction),
                    state.stepsOverview.stepIndicators(state.step)
                )
            }
            is State.Ready.Permissions -> {
                step.toAddonSummary(
                    state.stepsOverview.discountsEnabled,
                    state.stepsOverview.analyticsEnabled,
                    state.stepsOverview.stepIndicators(state.step)
                )
            }
        }
    }

    /**
     * The when has no else branch, so adding a State subtype fails to compile until it is mapped
     * here. Init maps to Idle, which is also the initial value given to stateIn.
     */
    private fun mapState(state: State): RegistrationUiState {
        return when (state) {
            State.Init -> RegistrationUiState.Idle
            is State.Loading -> RegistrationUiState.Loading
            is State.Ready -> readyToUiState(state)
        }
    }

    /**
     * The injected scope is cancelled before the base class runs its own clearing.
     */
    override fun onCleared() {
        coroutineScope.coroutineContext.cancel()
        super.onCleared()
    }

    /**
     * Passes on only ErrorEvent values. A null or any other signal fails the is check and is
     * dropped without error.
     */
    private class ActionFilterFlowA(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorA(collector))
        }

        private class ActionFilterCollectorA(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is ErrorEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
    /**
     * The cast assumes ActionFilterFlowA has already filtered the source. On an unfiltered source
     * a different signal would throw ClassCastException inside the collector.
     */
    private class ErrorMessageFlow(private val source: Flow<Any?>) : Flow<TextRef> {
        override suspend fun collect(collector: FlowCollector<TextRef>) {
            source.collect(ErrorMessageCollector(collector))
        }

        private class ErrorMessageCollector(private val downstream: FlowCollector<TextRef>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val mapped = (value as ErrorEvent).message
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Same filter pattern as ActionFilterFlowA, keyed on PaymentSelectionEvent.
     */
    private class ActionFilterFlowB(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorB(collector))
        }

        private class ActionFilterCollectorB(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is PaymentSelectionEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
    /**
     * Unwraps the message of each PaymentSelectionEvent that ActionFilterFlowB let through.
     */
    private class NoticeMessageFlow(private val source: Flow<Any?>) : Flow<TextRef> {
        override suspend fun collect(collector: FlowCollector<TextRef>) {
            source.collect(NoticeMessageCollector(collector))
        }

        private class NoticeMessageCollector(private val downstream: FlowCollector<TextRef>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val mapped = (value as PaymentSelectionEvent).message
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Keeps PaymentSignalEvent signals for detailsFlowOutput.
     */
    private class ActionFilterFlowC(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorC(collector))
        }

        private class ActionFilterCollectorC(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is PaymentSignalEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
    /**
     * Turns each filtered PaymentSignalEvent into a bare Unit emission.
     */
    private class PaymentSignalFlow(private val source: Flow<Any?>) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(PaymentSignalCollector(collector))
        }

        private class PaymentSignalCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val mapped = (value as PaymentSignalEvent)
                downstream.emit(Unit)
            }
        }
    }

    /**
     * Keeps PermissionSignalEvent signals for finishedOutput.
     */
    private class ActionFilterFlowD(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorD(collector))
        }

        private class ActionFilterCollectorD(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is PermissionSignalEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
    /**
     * Turns each filtered PermissionSignalEvent into a bare Unit emission.
     */
    private class PermissionSignalFlow(private val source: Flow<Any?>) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(PermissionSignalCollector(collector))
        }

        private class PermissionSignalCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val mapped = (value as PermissionSignalEvent)
                downstream.emit(Unit)
            }
        }
    }

    /**
     * Keeps StepIsCompleted signals for stepCompletedOutput.
     */
    private class ActionFilterFlowE(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorE(collector))
        }

        private class ActionFilterCollectorE(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is StepIsCompleted) {
                    downstream.emit(value)
                }
            }
        }
    }
    /**
     * Unwraps the currentStep of each StepIsCompleted, so collectors get a Step rather than the
     * event.
     */
    private class StepCompletedFlow(private val source: Flow<Any?>) : Flow<Step> {
        override suspend fun collect(collector: FlowCollector<Step>) {
            source.collect(StepCompletedCollector(collector))
        }

        private class StepCompletedCollector(private val downstream: FlowCollector<Step>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val mapped = (value as StepIsCompleted).currentStep
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Keeps StepNavigateBack signals for stepBackOutput.
     */
    private class ActionFilterFlowF(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorF(collector))
        }

        private class ActionFilterCollectorF(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is StepNavigateBack) {
                    downstream.emit(value)
                }
            }
        }
    }
    private class StepBackFlow(private val source: Flow<Any?>) : Flow<Step> {
        override suspend fun collect(collector: FlowCollector<Step>) {
            source.collect(StepBackCollector(collector))
        }

        private class StepBackCollector(private val downstream: FlowCollector<Step>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // This reports the step carried by StepNavigateBack, as stepBackOutput.
                val mapped = (value as StepNavigateBack).currentStep
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Keeps OpenUrl signals for urlOutput.
     */
    private class ActionFilterFlowG(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorG(collector))
        }

        private class ActionFilterCollectorG(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is OpenUrl) {
                    downstream.emit(value)
                }
            }
        }
    }
    private class UrlFlow(private val source: Flow<Any?>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(UrlCollector(collector))
        }

        private class UrlCollector(private val downstream: FlowCollector<String>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Depends on ActionFilterFlowG letting only OpenUrl through.
                val mapped = (value as OpenUrl).url
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Keeps PaymentMethodAddedEvent signals for destinationOutput.
     */
    private class ActionFilterFlowH(private val source: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ActionFilterCollectorH(collector))
        }

        private class ActionFilterCollectorH(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is PaymentMethodAddedEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
    private class DestinationFlow(private val source: Flow<Any?>) : Flow<Destination> {
        override suspend fun collect(collector: FlowCollector<Destination>) {
            source.collect(DestinationCollector(collector))
        }

        private class DestinationCollector(private val downstream: FlowCollector<Destination>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Each PaymentMethodAddedEvent is turned into its destination for destinationOutput.
                val mapped = (value as PaymentMethodAddedEvent).destination
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Holds a reference to the view model only to reach its private mapState. It emits exactly one
     * RegistrationUiState for each State received from the source.
     */
    private class StateMappingFlow(
        private val source: Flow<State>,
        private val viewModel: RegistrationViewModel
    ) : Flow<RegistrationUiState> {
        override suspend fun collect(collector: FlowCollector<RegistrationUiState>) {
            source.collect(StateMappingCollector(collector, viewModel))
        }

        /**
         * Typed as a collector of Any?, so each value is cast back to State before mapping.
         */
        private class StateMappingCollector(
            private val downstream: FlowCollector<RegistrationUiState>,
            private val viewModel: RegistrationViewModel
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val mapped = viewModel.mapState(value as State)
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Adapts formatPaymentMethodAction to a plain function type. The action is called through its
     * invoke operator, and the TextRef it returns is passed on unchanged.
     */
    private class PaymentMethodLabelFunction(
        private val formatPaymentMethodAction: FormatPaymentMethodAction
    ) : (PaymentMethod) -> TextRef {
        override fun invoke(paymentMethod: PaymentMethod): TextRef {
            return formatPaymentMethodAction(paymentMethod)
        }
    }

    /**
     * Property initializers above run before this block, so the signal outputs already exist here.
     * The two field assignments must stay ahead of uiState.
     */
    init {
        this.formatPaymentMethodAction = formatPaymentMethodAction
        this.coroutineScope = coroutineScope
        // With SharingStarted.Eagerly, collection starts in viewModelScope before any observer
        // subscribes and may begin before the constructor returns. Observers see Idle until the
        // first mapped state arrives.
        this.uiState = StateMappingFlow(source = mutableState, viewModel = this).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            RegistrationUiState.Idle
        )
    }
}
