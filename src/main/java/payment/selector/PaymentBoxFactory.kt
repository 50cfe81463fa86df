/*
 * Builds a payment box component for a purchase type and chargeable flag, using a ticket model
 * from ServiceLocator and a matching PaymentBoxConfig.
 */
package payment.selector

import app.paypal.ServiceLocator
import sepa.PurchaseType

object PaymentBoxFactory {
    fun create(purchaseType: PurchaseType, chargeable: Boolean) =
        PaymentBoxComponentBuilder.builder()
            .ticketModel(ServiceLocator.get())
            .config(
                PaymentBoxConfig(
                    purchaseType = purchaseType,
                    chargeable = chargeable
                )
            )
            .build()
}
