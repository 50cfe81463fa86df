/*
 * Loads payment row data in one suspend call, returning either an ErrorResult or a
 * PaymentItemsData whose null fields mark missing methods. Marker objects stand for methods
 * without extra data, while passes and credit carry their own details.
 */
package app.paymentoptions

import errors.ErrorResult
import result.OperationResult
import sepa.CreditBalance
import text.ErrorMessage

interface PaymentItemsSource {
    suspend fun load(): OperationResult<ErrorResult, PaymentItemsData>

    data object SepaItem

    data object PaypalItem

    data object CardsItem

    data object LogPayAccountItem

    data class PassesItem(
        val footers: List<Pair<ErrorMessage, ErrorMessage?>>,
    )

    data class CreditItem(
        val balance: CreditBalance?,
        val hasCreditPackages: Boolean,
    )

    data class PaymentItemsData(
        val sepaItem: SepaItem?,
        val cardsItem: CardsItem?,
        val passesItem: PassesItem?,
        val creditItem: CreditItem?,
        val paypalItem: PaypalItem?,
        val logPayAccount: LogPayAccountItem?,
    )
}
