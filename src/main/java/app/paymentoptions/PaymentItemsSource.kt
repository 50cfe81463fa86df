package app.paymentoptions

import sepa.CreditBalance

/**
 * Loads all payment options at once and returns them together as one Data value.
 */
internal interface PaymentItemsSource {
    suspend fun load(): Data

    data object SepaItem

    data object PaypalItem

    data object CardsItem

    data object LogPayAccountItem

    data class PassesItem(
        val discounts: List<StatefulDiscount>,
    )

    data class CreditItem(
        val balance: CreditBalance?,
        val hasCreditPackages: Boolean,
    )

    /**
     * Each option is nullable on its own, so any combination of options can be absent.
     */
    data class Data(
        val sepaItem: SepaItem?,
        val cardsItem: CardsItem?,
        val passesItem: PassesItem?,
        val creditItem: CreditItem?,
        val paypalItem: PaypalItem?,
        val logPayAccount: LogPayAccountItem?,
    )
}
