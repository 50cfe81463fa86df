/*
 * Runs the failed-payment screen through a knot store. It loads the outstanding balance and the
 * failed payments, lets the user pick a payment method and pay, and handles a 3-D Secure
 * confirmation that returns as an activity result. View input enters as Changes, and the reducer
 * moves state among Loading, Ready, Paying, Paid and Loading.Error. The reducer also emits
 * Actions, which run as coroutine flows and feed their results back as Changes. Events go into
 * eventRelay, and they and the store state are exposed through the overridden members the view
 * consumes.
 */
package app.failedpayment

import android.content.Intent
import androidx.fragment.app.Fragment
import common.R as CommonR
import de.halfbit.knot3.knot
import failedpaymentdata.GetFailedPaymentDataAction
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.PublishSubject
import knotext.debugTag
import knotext.flowPerform
import knotext.suspendSource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.paypal.FormatMoneyAction
import money.PayOutstandingMoneyAction
import result.OperationResult
import sepa.PaymentMethod
import paymentresources.R
import results.ResultHandler as StripePaymentResultAction
import text.ErrorMessage as TextResource

@OptIn(ExperimentalCoroutinesApi::class)
internal class FailedPaymentViewModel(
    getFailedPaymentDataAction: GetFailedPaymentDataAction,
    formatMoneyAction: FormatMoneyAction,
    failedPaymentListItemFormatter: FailedPaymentListItemFormatter,
    payOutstandingMoneyAction: PayOutstandingMoneyAction,
    stripePaymentResultAction: StripePaymentResultAction,
) : BaseFailedPaymentViewModel() {

    /**
     * A PublishSubject does not replay, so each subscriber only sees events emitted after it
     * subscribed.
     */
    private val eventRelay = PublishSubject.create<Event>()

    private val store = knot<State, Change, Action> {
        debugTag("FailedPaymentViewModel")
        state {
            initial = State.Loading
        }
        events {
            // The initial load result enters the reducer as a Change, either FailedPaymentLoaded
            // or FailedPaymentLoadFailed.
            suspendSource {
                fetchPaymentData(getFailedPaymentDataAction, formatMoneyAction)
            }
        }
        changes {
            reduce { change ->
                when (change) {
                    is FailedPaymentLoaded -> State.Ready(
                        change.amountCents,
                        change.formattedAmount,
                        change.failedPayments,
                    ).only
                    // A failed load leaves the store in Loading.Error and shows the generic error
                    // text.
                    FailedPaymentLoadFailed -> State.Loading.Error +
                        Event.ShowMessage(TextResource.fromResource(CommonR.string.generic_error))
                    is Change.PaymentMethodTapped -> if (this is State.Ready) {
                        this + Event.OpenPaymentMethod(change.paymentMethod)
                    } else {
                        only
                    }
                    is Change.Pay -> {
                        // For the smart cast below to compile, unexpected must return Nothing, so
                        // Pay is only handled from Ready.
                        if (this !is State.Ready) unexpected(change)
                        // Paying keeps the amount, formatted text and list so a failure can
                        // rebuild Ready; the action carries only the payment ids.
                        State.Paying(amountCents, formattedAmount, failedPayments, change.paymentMethod) +
                            PayOutstanding(
                                change.fragment,
                                amountCents,
                                failedPayments.map { it.id },
                                change.paymentMethod,
                            )
                    }
                    is ConfirmationRequired -> {
                        // Raised when the payment needs 3-D Secure: state stays Paying and the
                        // view receives the confirmation through ConfirmPayment.
                        if (this !is State.Paying) unexpected(change)
                        this + Event.ConfirmPayment(change.confirmPayment)
                    }
                    is Change.ActivityResult -> {
                        if (this !is State.Paying) unexpected(change)
                        // The result is forwarded to stripePaymentResultAction only while a
                        // payment is in progress.
                        this + HandleActivityResult(change.requestCode, change.intent)
                    }
                    PaymentFailed -> {
                        if (this !is State.Paying) unexpected(change)
                        val message = Event.ShowMessage(TextResource.fromResource(CommonR.string.generic_error))
                        // Returning to Ready with the unchanged data lets the user try paying
                        // again.
                        State.Ready(amountCents, formattedAmount, failedPayments) + message
                    }
                    PaymentSucceeded -> {
                        if (this !is State.Paying) unexpected(change)
                        State.Paid + Event.ShowMessage(TextResource.fromResource(R.string.payment_successful))
                    }
                }
            }
        }
        actions {
            // Every Event emitted by the reducer is forwarded to eventRelay, which feeds the
            // event-based members below.
            watch<Event> { eventRelay.onNext(it) }
            flowPerform<LoadFailedPayment> {
                // flatMapLatest cancels a still-running load when a newer LoadFailedPayment
                // arrives.
                flatMapLatest {
                    flowOf(fetchPaymentData(getFailedPaymentDataAction, formatMoneyAction))
                }
            }
            flowPerform<PayOutstanding> {
                // A newer PayOutstanding cancels a pending confirmPayment call, so at most one
                // payment attempt reports back.
                flatMapLatest { action ->
                    val outcome = payOutstandingMoneyAction.confirmPayment(
                        action.fragment,
                        action.amountCents,
                        action.paymentIds,
                        action.paymentMethod,
                    )
                    // Success and Failure end the attempt, while Stripe3DSecure keeps it open
                    // until the activity result arrives.
                    flowOf(
                        when (outcome) {
                            PayOutstandingMoneyAction.Result.Failure -> PaymentFailed
                            PayOutstandingMoneyAction.Result.Success -> PaymentSucceeded
                            is PayOutstandingMoneyAction.Result.Stripe3DSecure -> ConfirmationRequired(outcome.confirmPayment)
                        },
                    )
                }
            }
            flowPerform<HandleActivityResult> {
                flatMapLatest { action ->
                    val outcome = stripePaymentResultAction.handleResult(
                        action.requestCode,
                        action.intent,
                    )
                    // Both outcomes end the Paying state, as Paid or back to Ready.
                    flowOf(
                        when (outcome) {
                            StripePaymentResultAction.Outcome.Failed -> PaymentFailed
                            StripePaymentResultAction.Outcome.Success -> PaymentSucceeded
                        },
                    )
                }
            }
        }
    }

    init {
        // The store is disposed together with the base view model's other subscriptions.
        disposables += store
    }

    /**
     * Emits the amount of the first Ready state and then completes, failing if the state stream
     * ends first.
     */
    override val formattedAmountSingle = store.state
        .ofType<State.Ready>()
        .map { it.formattedAmount }
        .distinctUntilChanged()
        .firstOrError()

    override val listItemsSingle = store.state
        .ofType<State.Ready>()
        .map { state ->
            state.failedPayments.toListItems(failedPaymentListItemFormatter)
        }
        .distinctUntilChanged()
        .firstOrError()

    /**
     * Failed payment count of the first Ready state.
     */
    override val itemCountSingle = store.state
        .ofType<State.Ready>()
        .map { it.failedPayments.size }
        .distinctUntilChanged()
        .firstOrError()

    // Emits true while the payment data is loading or a payment is in progress.
    override val stateChanges = store.state
        .map { it is State.Loading || it is State.Paying }
        .distinctUntilChanged()

    /**
     * Only an OpenPaymentMethod emitted after subscription is seen, and only the first one.
     */
    override val openPaymentMethodSingle = eventRelay
        .ofType<Event.OpenPaymentMethod>()
        .map { it.paymentMethod }
        .distinctUntilChanged()
        .firstOrError()

    /**
     * Unlike the singles, this stream keeps emitting every message.
     */
    override val messageObservable = eventRelay
        .ofType<Event.ShowMessage>()
        .map(Event.ShowMessage::message)

    /**
     * map turns State.Paid into Unit, so this completes once the payment has succeeded.
     */
    override val paidSingle = store.state
        .ofType<State.Paid>()
        .map { }
        .distinctUntilChanged()
        .firstOrError()

    override val confirmPaymentSingle = eventRelay
        .ofType<Event.ConfirmPayment>()
        .map { it.confirmPayment }
        .distinctUntilChanged()
        .firstOrError()

    override fun onClickEvent(clickEvent: ClickEvent) {
        // The when is used as an expression, so a new ClickEvent subtype must be handled here.
        return when (clickEvent) {
            is ClickEvent.PaymentMethodClicked -> store.change.accept(Change.PaymentMethodTapped(clickEvent.paymentMethod))
        }
    }

    override fun onPayClicked(
        fragment: Fragment,
        paymentMethod: PaymentMethod
    ) {
        store.change.accept(
            Change.Pay(
                fragment,
                paymentMethod,
            ),
        )
    }

    /**
     * The intent may be null and is passed unchanged to the result handler.
     */
    override fun onActivityResult(
        requestCode: Int,
        intent: Intent?
    ) {
        store.change.accept(
            Change.ActivityResult(
                requestCode,
                intent,
            ),
        )
    }

    /**
     * Maps the loaded data to a Change in two steps. First, a success is rewrapped as
     * FailedPaymentLoaded and a failure passes through. Then the wrapper is removed. For example,
     * a balance amount of 1250 yields FailedPaymentLoaded(1250, the formatted text, the list).
     */
    private suspend fun fetchPaymentData(
        getFailedPaymentDataAction: GetFailedPaymentDataAction,
        formatMoneyAction: FormatMoneyAction,
    ): Change {
        val result = when (val failedPayment = getFailedPaymentDataAction()) {
            is OperationResult.OperationFailure -> failedPayment
            is OperationResult.OperationSuccess -> {
                val data = failedPayment.value
                OperationResult.OperationSuccess(
                    FailedPaymentLoaded(
                        data.outstandingBalance.amount,
                        formatMoneyAction(data.outstandingBalance, false),
                        data.failedPayments,
                    ),
                )
            }
        }
        return when (result) {
            is OperationResult.OperationFailure -> FailedPaymentLoadFailed
            is OperationResult.OperationSuccess -> result.value
        }
    }
}
