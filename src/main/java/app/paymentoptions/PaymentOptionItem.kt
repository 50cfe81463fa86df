/*
 * Pairs an option's label and icon with the event its click sends.
 */
package app.paymentoptions

import text.ErrorMessage

data class PaymentOptionItem(
    val text: ErrorMessage,
    val onClickEvent: PaymentEvent,
    val iconId: Int,
)
