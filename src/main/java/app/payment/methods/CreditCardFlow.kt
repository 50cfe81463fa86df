/*
 * Wires a knot state machine for the credit card list. The repository's card stream feeds load
 * actions, and a reducer turns each action into a new CardsState plus an optional CardEvent.
 * Events then feed back as work: Delete calls the repository, AddCard asks for the add-card screen
 * through FlowPerformer, and Navigate and ShowMessage go to the navigator channel. Deletion is
 * optimistic: Deleting keeps the previous list so that failure, connectivity errors and
 * cancellation can restore it.
 */
package app.payment.methods

import app.common.R as CommonR
import kotlinx.coroutines.flow.Flow
import app.data.result.Empty
import app.data.result.PaymentMethodsResult
import app.payment.methods.Success
import de.halfbit.knot3.EventsBuilder
import de.halfbit.knot3.Effect
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.knot
import knotext.debugTag
import logging.LogLevel
import logging.Logger
import app.navigation.EventChannel
import app.paypal.FormatPaymentMethodAction
import app.paypal.GetAddPaymentMethodScreenAction
import errors.ErrorResult
import sepa.PaymentMethod
import result.OperationResult
import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage

/**
 * Each Delete event starts its own removal and the results merge as they finish. An Rx error
 * becomes Failure(null), whose null message makes the reducer build one from the formatted deleted
 * card.
 */
private fun performAction(
    store: PaymentMethodsRepository,
    perform: Observable<CardEvent.Delete>,
): Observable<CardAction> {
    return perform.flatMapSingle { action ->
        store.removePaymentMethod(action.id)
            .map(::toResultAction)
            .onErrorReturnItem(CardAction.Delete.Failure(null))
    }
}

/**
 * Each AddCard event yields one NavigateToAddCardFragment action or its Failure.
 */
private fun wrapWithCards(
    screen: GetAddPaymentMethodScreenAction,
    flowPerform: Flow<CardEvent.AddCard>,
): Flow<CardAction> {
    return FlowPerformer(flowPerform, screen)
}

private fun onCardSelectedAction(navigator: EventChannel, it: CardEvent.Navigate) {
    navigator.onNext(DestinationEvent(it.destination))
}

private fun onCardDeleteAction(navigator: EventChannel, it: CardEvent.ShowMessage) {
    navigator.onNext(MessageEvent(it.message))
}

/**
 * After an error, onErrorReturn emits a single Load.Failure and completes, so no further card
 * updates arrive from this source. The error is logged only when ERROR level is loggable.
 */
private fun loadCreditCards(
    store: PaymentMethodsRepository,
    events: EventsBuilder<CardAction>,
): Observable<CardAction> {
    return store.paymentMethods
        .map(::toLoadedCardsResult)
        .onErrorReturn {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.log(events, "Exception while loading credit cards.", it)
            }
            CardAction.Load.Failure
        }
}

internal fun createCreditCardList(
    store: PaymentMethodsRepository,
    screen: GetAddPaymentMethodScreenAction,
    format: FormatPaymentMethodAction,
    navigator: EventChannel,
) = buildCreditCardList(store, screen, format, navigator)

private fun buildCreditCardList(
    store: PaymentMethodsRepository,
    screen: GetAddPaymentMethodScreenAction,
    format: FormatPaymentMethodAction,
    navigator: EventChannel,
) = knot<CardsState, CardAction, CardEvent> {
    debugTag("CreditCardList")
    state {
        initial = CardsState.Loading()
    }
    events {
        source { loadCreditCards(store, this) }
    }
    changes {
        reduce { change -> reduceState(this@changes, format, this, change) }
    }
    actions {
        // The perform entries turn events into actions that come back through the reducer, while
        // the watch entries only forward events to the navigator.
        perform(CardEvent.Delete::class.java) { performAction(store, it) }
        perform(CardEvent.AddCard::class.java, SinglePerformFunction { wrapWithCards(screen, this) })
        watch(CardEvent.Navigate::class.java) { onCardSelectedAction(navigator, it) }
        watch(CardEvent.ShowMessage::class.java) { onCardDeleteAction(navigator, it) }
    }
}

// The reducer's effects in knot's terms: state.only, state + action and state.unexpected(change).
private fun <S : Any, C : Any, A : Any> KnotBuilder.ChangesBuilder<S, C, A>.update(state: S) = state.only
private fun <S : Any, C : Any, A : Any> KnotBuilder.ChangesBuilder<S, C, A>.updateAndPerform(state: S, action: A) = state + action
/**
 * Returning Nothing lets it stand as any when branch. The reducer uses it for delete results that
 * arrive outside Deleting.
 */
private fun <S : Any, C : Any, A : Any> KnotBuilder.ChangesBuilder<S, C, A>.reject(state: S, change: C): Nothing = state.unexpected(change)

private fun reduceState(
    changes: KnotBuilder.ChangesBuilder<CardsState, CardAction, CardEvent>,
    format: FormatPaymentMethodAction,
    state: CardsState,
    change: CardAction,
): Effect<CardsState, CardEvent> {
    // One delete runs at a time: a Delete while already Deleting leaves the state unchanged and
    // emits nothing. Otherwise it enters Deleting with the current list and a copy without the
    // card's id, and emits Delete for the performer.
    return when (change) {
        // Load comes from an Empty result and keeps the current cards while showing Loading.
        CardAction.Load -> changes.update(CardsState.Loading(state.cards))

        is CardAction.Load.Success -> changes.update(CardsState.Ready(change.cards))

        // A load failure leaves the old cards visible as Ready and shows the loading error.
        CardAction.Load.Failure -> changes.updateAndPerform(
            CardsState.Ready(state.cards),
            CardEvent.ShowMessage(ErrorMessage(R.string.error_when_loading_credit_cards)),
        )

        is CardAction.Delete -> when (state) {
            is CardsState.Deleting -> changes.update(state)

            else -> changes.updateAndPerform(
                CardsState.Deleting(state.cards, state.cards.filterNot { addr -> addr.id == change.card.id }),
                CardEvent.Delete(change.card.id),
            )
        }

        // Unlike the other delete results, Success is accepted in any state and moves to Ready
        // with state.cards.
        CardAction.Delete.Success -> changes.update(CardsState.Ready(state.cards))

        is CardAction.Delete.Failure -> when (state) {
            is CardsState.Deleting -> changes.updateAndPerform(
                CardsState.Ready(state.oldCards),
                CardEvent.ShowMessage(
                    change.message
                        ?: ErrorMessage(
                            R.string.error_when_deleting_credit_cards,
                            format.format(state.deletedCard),
                        )
                ),
            )

            else -> changes.reject(state, change)
        }

        // A GenericError mapped in toResultAction lands here and restores oldCards with the
        // connectivity message.
        CardAction.Delete.ConnectivityError -> when (state) {
            is CardsState.Deleting -> changes.updateAndPerform(
                CardsState.Ready(state.oldCards),
                CardEvent.ShowMessage(ErrorMessage(CommonR.string.error_when_connectivity_deleting_credit_cards)),
            )

            else -> changes.reject(state, change)
        }

        // This branch restores oldCards silently, with no message.
        CardAction.Delete.Cancelled -> when (state) {
            is CardsState.Deleting -> changes.update(CardsState.Ready(state.oldCards))

            else -> changes.reject(state, change)
        }

        // The list shows Loading while the AddCard event asks for the screen, and one of the two
        // actions below ends it.
        CardAction.AddCard -> changes.updateAndPerform(CardsState.Loading(state.cards), CardEvent.AddCard)

        is CardAction.NavigateToAddCardFragment -> changes.updateAndPerform(
            CardsState.Ready(state.cards),
            CardEvent.Navigate(change.destination),
        )

        // The list returns to Ready with its cards and shows the add error.
        CardAction.NavigateToAddCardFragment.Failure -> changes.updateAndPerform(
            CardsState.Ready(state.cards),
            CardEvent.ShowMessage(ErrorMessage(CommonR.string.payment_methods_add_error)),
        )
    }
}

/**
 * Empty maps to Load, not to an empty Success, so the reducer keeps the current cards instead of
 * clearing them.
 */
private fun toLoadedCardsResult(it: PaymentMethodsResult<List<PaymentMethod.Card>>): CardAction {
    return when (it) {
        Empty -> CardAction.Load
        is Success -> CardAction.Load.Success(it.list)
    }
}

private fun toResultAction(result: OperationResult<ErrorResult, Unit>): CardAction {
    return when (result) {
        is OperationResult.OperationFailure -> {
            val error = result.error
            // GenericError is reported as a connectivity problem. Any other error passes its
            // message to Failure, and a null message there falls back to the deleted-card text.
            if (error == ErrorResult.PaymentErrorKind.GenericError) {
                CardAction.Delete.ConnectivityError
            } else {
                CardAction.Delete.Failure(error.message)
            }
        }

        is OperationResult.OperationSuccess -> CardAction.Delete.Success
    }
}
