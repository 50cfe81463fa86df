/*
 * Connects the card-list store to the screen through one PublishSubject. The subject is handed to
 * the store, and dialog messages and navigation destinations are split out of it by event type.
 * Store state is mapped to row items and a loading flag. Row delete callbacks and the add-card
 * click push actions back into the store.
 */
package app.payment.methods

import app.paypal.FormatPaymentMethodAction
import app.paypal.GetAddPaymentMethodScreenAction
import text.ErrorMessage
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.PublishSubject

internal class CardListViewModel(
    actions: PaymentMethodsRepository,
    formatPaymentMethodAction: FormatPaymentMethodAction,
    getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction
) : BaseViewModel() {

    private val actionsRelay = PublishSubject.create<Any>()

    override val dialogMessages = actionsRelay
        .ofType(MessageEvent::class.java)
        .map(MessageEvent::message)

    override val navigationDestination = actionsRelay
        .ofType(DestinationEvent::class.java)
        .map(DestinationEvent::destination)
        .hide()

    private val store = createCreditCardList(
        actions,
        getAddPaymentMethodScreenAction,
        formatPaymentMethodAction,
        actionsRelay
    )

    init {
        // Registers the store with the view model's disposables, so its lifetime is tied to this
        // view model.
        disposables() += store
    }

    override val cardItems = store.state
        .map { state ->
            state.cards.map { card ->
                CreditCardItem(
                    text = formatPaymentMethodAction.format(card),
                    subText = ErrorMessage.fromResource(
                        CreditCardStrings.cardSubtextRes,
                        card.displayName
                    ),
                    isDeleteEnabled = state is CardsState.Ready,
                    onDeleteClicked = {
                        store.change.accept(CardAction.Delete(card))
                    }
                )
            }
        }
        .distinctUntilChanged()

    override val loadingVisible = store.state
        .map { it !is CardsState.Ready }
        .distinctUntilChanged()

    override fun onAddCardClicked() {
        store.change.accept(CardAction.AddCard)
    }
}
