package app.payment.methods

import navigation.Destination
import text.ErrorMessage

/** What the card list's reducer asks to be done. */
internal sealed class CardEvent {
    data class Delete(val id: String) : CardEvent()
    data object AddCard : CardEvent()
    data class Navigate(val destination: Destination) : CardEvent()
    data class ShowMessage(val message: ErrorMessage) : CardEvent()
}

/** Sent to the view model: a message to show. */
internal data class MessageEvent(val message: ErrorMessage)

/** Sent to the view model: the screen to go to. */
internal data class DestinationEvent(val destination: Destination)
