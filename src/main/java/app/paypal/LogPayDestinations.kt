package app.paypal

import navigation.Destination

/** LogPay's screen where a user with a LogPay account adds a payment method of [type]. */
data class LogPayPaymentMethodDestination(val type: GetAddPaymentMethodScreenAction.PaymentMethodType) : Destination

/** LogPay's sign-up, which ends with adding a payment method of [type]. */
data class LogPayRegistrationDestination(val type: GetAddPaymentMethodScreenAction.PaymentMethodType) : Destination

fun logPayPaymentMethodDestination(type: GetAddPaymentMethodScreenAction.PaymentMethodType): Destination = LogPayPaymentMethodDestination(type)

fun logPayRegistrationDestination(type: GetAddPaymentMethodScreenAction.PaymentMethodType): Destination = LogPayRegistrationDestination(type)
