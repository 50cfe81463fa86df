/*
 * Loads the set of payment method type names for a purchase type.
 */
package app.paypal

import sepa.PurchaseType

interface GetPaymentMethodTypesAction {
    suspend fun loadPaymentMethods(purchaseType: PurchaseType): Set<String>

    suspend operator fun invoke(purchaseType: PurchaseType) = loadPaymentMethods(purchaseType)
}
