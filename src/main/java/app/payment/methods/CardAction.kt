/*
 * Sealed set of actions that the card-list store accepts: user requests, plus the outcomes each
 * request can end in.
 */
package app.payment.methods

import navigation.Destination
import sepa.PaymentMethod
import text.ErrorMessage

internal sealed class CardAction {
    data object Load : CardAction() {

        /**
         * Nested outcomes like this one extend CardAction directly, not their enclosing action.
         * The nesting only groups names, so a `when` must match each of them as a case of its own.
         */
        data object Failure : CardAction()

        data class Success(
            val cards: List<PaymentMethod.Card>,
        ) : CardAction()
    }

    data object AddCard : CardAction()

    data class NavigateToAddCardFragment(
        val destination: Destination
    ) : CardAction() {

        data object Failure : CardAction()
    }

    data class Delete(
        val card: PaymentMethod.Card
    ) : CardAction() {

        data object Cancelled : CardAction()
        data object Success : CardAction()
        data class Failure(
            val message: ErrorMessage?
        ) : CardAction()
        data object ConnectivityError : CardAction()
    }
}
