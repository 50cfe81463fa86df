package repository

import android.content.SharedPreferences
import sepa.PaymentMethod

/**
 * Keeps the payment method the user prefers, on the device.
 */
class PreferredPaymentMethodStore(private val preferences: SharedPreferences) {
    fun save(paymentMethod: PaymentMethod) {
        preferences.edit().putString(KEY, paymentMethod.key()).apply()
    }

    /**
     * The saved method among [paymentMethods], or null when none of them is the saved one.
     */
    fun selectPreferred(paymentMethods: Collection<PaymentMethod>, regularRidePreferred: Boolean): PaymentMethod? {
        val saved = preferences.getString(KEY, null) ?: return null
        return paymentMethods.find { it.key() == saved }
    }

    private fun PaymentMethod.key() = when (this) {
        is PaymentMethod.Card -> "card:$id"
        is PaymentMethod.SepaAccount -> "sepa:$id"
        is PaymentMethod.BankAccount -> "bank:$id"
        PaymentMethod.Cash, PaymentMethod.GooglePay, PaymentMethod.ApplePay -> toString()
        PaymentMethod.PayPal -> toString()
    }

    private companion object {
        const val KEY = "preferred_payment_method"
    }
}
