package app.payment.methods

import sepa.PaymentMethod

internal sealed class CardsState {

    abstract val cards: List<PaymentMethod.Card>

    /**
     * deletedCard throws NoSuchElementException when no old card is missing from cards, such as
     * when both lists are equal.
     */
    data class Deleting(
        val oldCards: List<PaymentMethod.Card>,
        override val cards: List<PaymentMethod.Card>
    ) : CardsState() {

        // The card that was in the old list but is missing from the current one
        val deletedCard: PaymentMethod.Card
            get() = (oldCards - cards).first()
    }

    /**
     * Defaults to no cards, so a first load shows an empty list.
     */
    data class Loading(
        override val cards: List<PaymentMethod.Card> = emptyList()
    ) : CardsState()

    data class Ready(
        override val cards: List<PaymentMethod.Card>
    ) : CardsState()
}
