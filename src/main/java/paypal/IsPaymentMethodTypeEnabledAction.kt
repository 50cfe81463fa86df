package paypal

/** The check whether the backend offers a payment method type, under the name the options loader uses. */
typealias IsPaymentMethodTypeEnabledAction = app.paypal.PaymentMethodAvailability
