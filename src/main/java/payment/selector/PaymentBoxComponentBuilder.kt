package payment.selector

import app.paypal.ServiceLocator

/**
 * Builds a payment box: one manager, made by the config from the services the ticket model
 * (the app's ServiceLocator) hands out. Both must be set before build.
 */
class PaymentBoxComponentBuilder private constructor() {
    private var ticketModel: ServiceLocator? = null
    private var config: PaymentBoxConfig? = null

    fun ticketModel(ticketModel: ServiceLocator) = apply { this.ticketModel = ticketModel }
    fun config(config: PaymentBoxConfig) = apply { this.config = config }

    fun build(): PaymentBoxComponent {
        val services = checkNotNull(ticketModel) { "ticketModel" }
        return PaymentBoxComponent(
            checkNotNull(config) { "config" }.createManager(
                services.paymentMethodStreamSource(),
                services.findPreferredPaymentMethodAction(),
                services.getPaymentMethodTypesAction(),
                services.formatPaymentMethodAction(),
            )
        )
    }

    companion object {
        fun builder() = PaymentBoxComponentBuilder()
    }
}

/** One payment box; its manager starts loading when the box is built. */
class PaymentBoxComponent(private val manager: PaymentBoxContract) {
    fun manager(): PaymentBoxContract = manager
}
