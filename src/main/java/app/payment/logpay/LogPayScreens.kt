package app.payment.logpay

import androidx.fragment.app.Fragment
import app.paypal.LogPayPaymentMethodDestination
import app.paypal.LogPayRegistrationDestination
import navigation.Destination

/**
 * The screen a LogPay destination of the payment-method router opens: a user without a LogPay
 * account adds it, one with an account goes on to LogPay's page. Null for any other destination.
 */
fun logPayScreen(destination: Destination): Fragment? = when (destination) {
    is LogPayRegistrationDestination -> AddLogPayPaymentMethodFragment()
    is LogPayPaymentMethodDestination -> ManageLogPayAccountFragment.create(LogPayRedirection(destination.type))
    else -> null
}
