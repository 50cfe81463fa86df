package app.payment.methods

import app.paypal.FormatPaymentMethodAction
import app.paypal.GetAddPaymentMethodScreenAction
import text.ErrorMessage
import Eh.a_2
import Gh.b_2

internal class CardListViewModel(
    actions: PaymentMethodsRepository,
    formatPaymentMethodAction: FormatPaymentMethodAction,
    getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction
) : BaseViewModel() {

    /**
     * Declared before store and the derived streams, because property initializers run top to
     * bottom and all of them read this relay.
     */
    private val actionsRelay = b_2.E0<Any>()

    override val dialogMessages = actionsRelay
        .a0(MessageEvent::class.java)
        .U(MessageEvent::message)

    override val navigationDestination = actionsRelay
        .a0(DestinationEvent::class.java)
        .U(DestinationEvent::destination)
        .H()

    private val store = createCreditCardList(
        actions = actions,
        getAddPaymentMethodScreenAction = getAddPaymentMethodScreenAction,
        formatPaymentMethodAction = formatPaymentMethodAction,
        actionsRelay = actionsRelay
    )

    /**
     * Must stay below store: init blocks run in declaration order with the property initializers,
     * so moving it up would register a store that is still null.
     */
    init {
        a_2.a(disposables(), store)
    }

    /**
     * Delete stays enabled only in Ready. Each item captures its own card, so a click deletes the
     * card that row was built from.
     */
    override val cardItems = store.state
        .U { state ->
            state.cards.map { card ->
                CreditCardItem(
                    text = formatPaymentMethodAction.format(card),
                    subText = ErrorMessage.fromResource(
                        CreditCardStrings.cardSubtextRes,
                        card.displayName
                    ),
                    isDeleteEnabled = state is CardsState.Ready,
                    onDeleteClicked = {
                        store.h().accept(CardAction.Delete(card))
                    }
                )
            }
        }
        .u()

    /**
     * Visible in both Loading and Deleting; only Ready hides it.
     */
    override val loadingVisible = store.state
        .U { it !is CardsState.Ready }
        .u()

    override fun onAddCardClicked() {
        store.h().accept(CardAction.AddCard)
    }
}
