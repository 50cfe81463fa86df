/*
 * Closed set of actions a payment row can emit; ShowPurchaseOptions is the only case carrying
 * data, and the others are singletons.
 */
package app.paymentoptions

sealed interface PaymentEvent {
    data object EnterCode : PaymentEvent

    data class ShowPurchaseOptions(val options: PurchaseOptions) : PaymentEvent

    data object BuyServiceCredits : PaymentEvent

    data object GoToPaypal : PaymentEvent

    data object GoToSepa : PaymentEvent

    data object GoToCards : PaymentEvent

    data object GoToLogPayAccount : PaymentEvent

    data object GoToPasses : PaymentEvent

    data object Retry : PaymentEvent
}
