/*
 * Holds up to six optional payment rows, where a null field means that row is left out of the
 * list.
 */
package app.paymentoptions

data class PaymentItems(
    val sepaItem: PaymentListItem? = null,
    val cardsItem: PaymentListItem? = null,
    val passesItem: PaymentListItem? = null,
    val creditItem: PaymentListItem? = null,
    val paypalItem: PaymentListItem? = null,
    val logPayAccount: PaymentListItem? = null,
)
