package app.payments.addmethod

import app.registration.RegistrationEvent
import text.ErrorMessage

/**
 * A kind of payment method the user can add, with its icon and the event a tap on it sends.
 */
data class PaymentMethodTypeItem(
    val name: ErrorMessage,
    val icon: Int,
    val onItemCLicked: RegistrationEvent.PaymentEvent,
)
