package app.payments.addmethod

import app.paypal.GetAddPaymentMethodScreenAction

/**
 * What the user can do on the payments step of sign-up.
 */
interface AddPaymentMethodContract {
    fun resetPaymentMethodSelection()

    fun onPaymentMethodSelected(paymentMethodItem: PaymentMethod)

    fun onPaymentMethodTypeSelected(type: GetAddPaymentMethodScreenAction.PaymentMethodType)

    fun openPaymentsScreen()

    fun onPaymentMethodConfirmed()
}
