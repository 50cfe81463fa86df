/*
 * Drives the payments step of a sign-up flow by reading and rewriting a shared SignUpState flow
 * and by sending one-off events through a shared signal flow. On construction it watches the state
 * for Loading values aimed at the payments step. For each one it fetches the payment method types
 * and then streams payment data, which turns Loading into Ready with a Payments step and keeps
 * that step's added methods and selection current. The public handlers change the selection,
 * request the add-method screen, navigate back, or save the selection as preferred. All of this
 * work runs in coroutines on the injected scope, so every handler returns before its effect
 * happens.
 */
package app.payments.addmethod

import app.error.PaymentErrorKind
import app.flow.asEventFlow
import app.paypal.FormatPaymentMethodAction
import app.paypal.GetAddPaymentMethodScreenAction
import app.paypal.PreferredPaymentSaver
import sepa.PaymentMethod as PaymentMethodModel
import app.payments.usecases.GetPaymentMethodTypesAction
import app.payments.filter.PaymentMethodFilter
import app.payments.usecases.StreamPaymentsDataAction
import app.registration.ErrorEvent
import app.registration.PaymentMethodAddedEvent
import app.registration.PaymentSelectionEvent
import app.registration.PaymentsConstants
import app.registration.SignUpState
import app.registration.StepIsCompleted
import app.registration.StepNavigateBack
import result.OperationResult.OperationFailure
import result.OperationResult.OperationSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import text.ErrorMessage

/**
 * Contract implementation for the add payment method screen.
 * Responsible for all interaction with the underlying use-cases and notifying the view
 * - of state changes via [MutableStateFlow]
 * - of side-effects via [MutableSharedFlow]
 */
internal class AddPaymentMethodPresenter(
    private val getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction,
    private val savePreferredPaymentMethodAction: PreferredPaymentSaver,
    private val getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
    private val streamPaymentsDataAction: StreamPaymentsDataAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val mutableState: MutableStateFlow<SignUpState>,
    private val mutableSignaler: MutableSharedFlow<Any>,
    private val coroutineScope: CoroutineScope,
) : AddPaymentMethodContract {

    init {
        // The watcher lives as long as the injected scope. PaymentsUpdateFlow passes only Loading
        // states, and the filter keeps those whose stepToLoad is PAYMENTS. Each such Loading
        // emission runs the collector again, which fetches the types anew and launches another
        // data collection.
        coroutineScope.launch {
            PaymentsUpdateFlow(mutableState)
                .filter { it.stepToLoad == PaymentsTarget.PAYMENTS }
                .collect(PaymentMethodTypesCollector())
        }
    }

    /**
     * Resets the currently selected payment method
     */
    override fun resetPaymentMethodSelection() {
        // The state is read when the coroutine runs, not when the call is made. If the state is
        // not Ready with a Payments step by then, the check throws IllegalStateException inside
        // the launched coroutine.
        coroutineScope.launch {
            // takeIf tests the step but does not smart-cast ready.step. The later check on
            // paymentsStep supplies the cast that copy needs.
            val ready = (mutableState.value as? SignUpState.Ready)
                ?.takeIf { it.step is SignUpState.Ready.Payments }
            checkNotNull(ready) {
                "Unexpected state ${mutableState}}"
            }
            val paymentsStep = ready.step
            check(paymentsStep is SignUpState.Ready.Payments) {
                "Unexpected step: $paymentsStep"
            }
            // Only selectedItem changes. The added methods, the types and the filter are copied
            // from the current Ready state.
            mutableState.value =
                ready.copy(step = paymentsStep.copy(selectedItem = null))
        }
    }

    /**
     * Updates the currently selected payment method
     * @param paymentMethodItem the new item to be set as the selected payment method
     */
    override fun onPaymentMethodSelected(paymentMethodItem: PaymentMethod) {
        // This has the same precondition as the reset above: the state must be Ready with a
        // Payments step, or the coroutine fails with IllegalStateException.
        coroutineScope.launch {
            val ready = (mutableState.value as? SignUpState.Ready)
                ?.takeIf { it.step is SignUpState.Ready.Payments }
            checkNotNull(ready) {
                "Unexpected state ${mutableState}}"
            }
            val paymentsStep = ready.step
            check(paymentsStep is SignUpState.Ready.Payments) {
                "Unexpected step: $paymentsStep"
            }
            // Replaces any earlier selection with the given item, leaving the other fields of the
            // step unchanged.
            mutableState.value =
                ready.copy(
                    step = paymentsStep.copy(selectedItem = paymentMethodItem),
                )
        }
    }

    /**
     * Triggers the action to retrieve the add payment method screen
     * @param type of payment method
     */
    override fun onPaymentMethodTypeSelected(type: GetAddPaymentMethodScreenAction.PaymentMethodType) {
        coroutineScope.launch {
            // A success hands its value to the view in PaymentMethodAddedEvent. Any failure is
            // reduced to a generic error event, so the failure detail is not passed on.
            when (val result = getAddPaymentMethodScreenAction(type)) {
                is OperationSuccess -> {
                    mutableSignaler.emit(PaymentMethodAddedEvent(result.value))
                }

                is OperationFailure -> {
                    mutableSignaler.emit(
                        ErrorEvent(PaymentErrorKind.GenericError.asErrorResult()),
                    )
                }
            }
        }
    }

    /**
     * Navigates back to the payments screen
     */
    override fun openPaymentsScreen() {
        coroutineScope.launch {
            // Only a navigation event is sent; mutableState is not changed here, so any state
            // change is left to whoever collects the signal.
            mutableSignaler.emit(StepNavigateBack(PaymentsTarget.PAYMENTS))
        }
    }

    /**
     * Confirms the selection of the current payment method and sets it as preferred
     */
    override fun onPaymentMethodConfirmed() {
        // The state must be Ready with a Payments step, as in the handlers above.
        coroutineScope.launch {
            val ready = (mutableState.value as? SignUpState.Ready)
                ?.takeIf { it.step is SignUpState.Ready.Payments }
            checkNotNull(ready) {
                "Unexpected state ${mutableState}}"
            }
            val paymentsStep = ready.step
            check(paymentsStep is SignUpState.Ready.Payments) {
                "Unexpected step: $paymentsStep"
            }
            // With nothing selected, null is passed to the saver. StepIsCompleted is emitted only
            // after the save call returns, and it is emitted whether or not an item was selected.
            savePreferredPaymentMethodAction(paymentsStep.selectedItem?.paymentMethod)
            mutableSignaler.emit(StepIsCompleted(PaymentsTarget.PAYMENTS))
        }
    }

    /**
     * Loads the payment method types for a loading state and starts collecting the payments data
     */
    private inner class PaymentMethodTypesCollector : FlowCollector<SignUpState.Loading> {
        /**
         * Called once for each Loading state that targets PAYMENTS. The stepsOverview of that
         * state becomes the PaymentMethodFilter stored in the Ready state built later.
         */
        override suspend fun emit(value: SignUpState.Loading) {
            val newValue = value
            // On failure no data collection is started, so the state stays Loading and only an
            // error event is sent.
            when (val result = getPaymentMethodTypesAction()) {
                is OperationSuccess -> {
                    launchPaymentDataCollection(result.value, newValue.stepsOverview)
                }
                is OperationFailure -> {
                    mutableSignaler.emit(
                        ErrorEvent(PaymentErrorKind.GenericError.asErrorResult()),
                    )
                }
            }
        }
    }

    /**
     * Starts collection of payment methods and their update flow
     */
    private fun launchPaymentDataCollection(
        list: List<GetAddPaymentMethodScreenAction.PaymentMethodType>,
        filter: PaymentMethodFilter,
    ) {
        // collectLatest cancels the handling of an older data item when a newer one arrives, so
        // only the latest data is written to the state.
        coroutineScope.launch {
            streamPaymentsDataAction(list)
                .asEventFlow()
                .collectLatest { data ->
                    val state = mutableState.value
                    when (state) {
                        // Init is ignored: there is nothing to build or update before loading
                        // starts.
                        SignUpState.Init -> Unit
                        is SignUpState.Loading -> {
                            // The first data item for a Loading state builds Ready with the
                            // fetched types and the streamed added methods. A non-null
                            // selectedPaymentMethod from the data becomes the initial selection.
                            val selectedItem = data.selectedPaymentMethod?.createPaymentMethodItem()
                            mutableState.value =
                                SignUpState.Ready(
                                    filter,
                                    SignUpState.Ready.Payments(
                                        data.addedPaymentMethods,
                                        list,
                                        selectedItem,
                                    ),
                                )
                        }
                        is SignUpState.Ready -> {
                            val paymentsStep = state.step
                            // The wizard has moved on to another step: nothing to update.
                            if (paymentsStep !is SignUpState.Ready.Payments) return@collectLatest
                            // A longer list is taken as a newly added method. For example, with 2
                            // methods in state and 3 in the new data, a PaymentSelectionEvent is
                            // sent before the state update. With 3 or fewer, no event is sent.
                            if (data.addedPaymentMethods.size > paymentsStep.addedPaymentMethods.size) {
                                mutableSignaler.emit(
                                    PaymentSelectionEvent(
                                        ErrorMessage.fromResId(PaymentsConstants.messageResId),
                                    ),
                                )
                            }
                            val selectedItem = data.selectedPaymentMethod?.createPaymentMethodItem()
                            // The streamed selection overwrites the current one, including a
                            // selection the user made locally. When the data has no selected
                            // method, the selection becomes null.
                            mutableState.value =
                                state.copy(
                                    step =
                                    paymentsStep.copy(
                                        addedPaymentMethods = data.addedPaymentMethods,
                                        selectedItem = selectedItem,
                                    ),
                                )
                        }
                    }
                }
        }
    }

    private fun PaymentMethodModel.createPaymentMethodItem(): app.payments.addmethod.PaymentMethod {
        // The view item pairs the formatted title with the model it came from, so
        // onPaymentMethodConfirmed can later save that model.
        val title = formatPaymentMethodAction.format(this)
        return app.payments.addmethod.PaymentMethod(title, this)
    }

    /**
     * A cold flow that narrows SignUpState to Loading. Each collect starts a fresh collection of
     * the source.
     */
    private class PaymentsUpdateFlow(
        private val source: Flow<SignUpState>,
    ) : Flow<SignUpState.Loading> {
        override suspend fun collect(collector: FlowCollector<SignUpState.Loading>) {
            source.collect(
                PaymentsUpdateCollector(collector),
            )
        }
    }

    private class PaymentsUpdateCollector(
        private val collector: FlowCollector<SignUpState.Loading>,
    ) : FlowCollector<SignUpState> {
        override suspend fun emit(value: SignUpState) {
            // Non-Loading states are dropped silently, so Init and Ready values never reach the
            // payment method types collector.
            if (value is SignUpState.Loading) {
                collector.emit(value)
            }
        }
    }
}
