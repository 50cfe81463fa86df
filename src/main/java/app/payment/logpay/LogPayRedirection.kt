package app.payment.logpay

import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType

/**
 * Where the manage screen sends the user at LogPay: the page for adding a payment method of
 * [paymentMethodType] to their LogPay account.
 */
data class LogPayRedirection(val paymentMethodType: PaymentMethodType)
