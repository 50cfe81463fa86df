// Stand-in for the Braintree PayPal SDK (com.braintreepayments.api:paypal), a payment service that
// is not rebuilt here: only the part the app calls. No PayPal sign-in happens, so every PayPal flow
// ends as a user who did not complete it (UserCanceledException), never as paid.
package com.braintreepayments.api

import android.content.Context
import androidx.fragment.app.FragmentActivity

class BraintreeClient(val context: Context, val authorization: String)

open class PayPalRequest

class PayPalVaultRequest(val hasUserLocationConsent: Boolean) : PayPalRequest()

class PayPalAccountNonce(val string: String)

interface PayPalListener {
    fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce)

    fun onPayPalFailure(error: Exception)
}

class UserCanceledException(message: String) : Exception(message)

class PayPalClient(private val braintreeClient: BraintreeClient) {
    private var listener: PayPalListener? = null

    fun setListener(listener: PayPalListener) {
        this.listener = listener
    }

    fun tokenizePayPalAccount(activity: FragmentActivity, payPalRequest: PayPalRequest) {
        listener?.onPayPalFailure(UserCanceledException("User canceled PayPal."))
    }
}
