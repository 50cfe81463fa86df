/*
 * Immutable states for the payment options screen, from loading to ready or failed.
 */
package app.paymentoptions

sealed class PaymentState {
    data object Loading : PaymentState()

    data object Failed : PaymentState()

    data class Ready(
        val items: PaymentItems,
        val loading: Boolean = false
    ) : PaymentState()
}
