package app.registration

import navigation.Destination

/**
 * The user chose a kind of payment method to add; [destination] is the screen that adds it.
 */
data class PaymentMethodAddedEvent(val destination: Destination)
