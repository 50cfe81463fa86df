package app.paymentoptions

import paymenterror.PaymentError

/** What the store tells the screen, one stream each (see [PaymentsViewModel]). */
sealed interface PaymentsEvent {
    data object BuyCreditsEvent : PaymentsEvent

    data object RedeemEvent : PaymentsEvent

    data object CardsEvent : PaymentsEvent

    data object PaymentAccountEvent : PaymentsEvent

    data object PassesEvent : PaymentsEvent

    data object PaypalEvent : PaymentsEvent

    data object SepaEvent : PaymentsEvent

    data class PurchaseOptionsEvent(val options: PurchaseOptions) : PaymentsEvent

    data class ErrorEvent(val error: PaymentError) : PaymentsEvent
}

/** The store's actions: load the options, or hand an event on to the screen. */
sealed interface PaymentsAction {
    data object Load : PaymentsAction

    data class Forward(val event: PaymentsEvent) : PaymentsAction
}
