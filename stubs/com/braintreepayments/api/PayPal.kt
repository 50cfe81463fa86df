// Stand-in for the Braintree PayPal SDK (com.braintreepayments.api:paypal, data-collector and
// browser-switch), a payment service that is not rebuilt here: only the part the app calls. No
// PayPal page opens and no one signs in, so every PayPal flow ends as a user who did not complete
// it (UserCanceledException), never as paid, unless a test's own call sets PayPalStandIn.approvedNonce.
package com.braintreepayments.api

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.util.UUID

/** The stand-in's one setting: the nonce PayPal gives when the user approves; null, the user cancels. */
object PayPalStandIn {
    @Volatile
    var approvedNonce: String? = null
}

class BraintreeClient(val context: Context, val authorization: String) {
    private var pendingSwitch: BrowserSwitchOptions? = null

    /** Records the switch; the stand-in opens no browser. */
    fun startBrowserSwitch(activity: FragmentActivity, browserSwitchOptions: BrowserSwitchOptions) {
        pendingSwitch = browserSwitchOptions
    }

    /** The result of the switch started last, once; null when none was started. */
    fun deliverBrowserSwitchResult(activity: FragmentActivity): BrowserSwitchResult? =
        pendingSwitch?.let { BrowserSwitchResult(PayPalStandIn.approvedNonce) }.also { pendingSwitch = null }
}

class BrowserSwitchOptions {
    var url: Uri? = null
        private set

    fun url(url: Uri): BrowserSwitchOptions = apply { this.url = url }
}

class BrowserSwitchResult internal constructor(internal val approvedNonce: String?)

open class PayPalRequest

class PayPalVaultRequest(val hasUserLocationConsent: Boolean) : PayPalRequest()

class PayPalAccountNonce(val string: String)

interface PayPalListener {
    fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce)

    fun onPayPalFailure(error: Exception)
}

fun interface PayPalBrowserSwitchResultCallback {
    fun onResult(payPalAccountNonce: PayPalAccountNonce?, error: Exception?)
}

fun interface DataCollectorCallback {
    fun onResult(deviceData: String?, error: Exception?)
}

class UserCanceledException(message: String) : Exception(message)

class PayPalClient(private val braintreeClient: BraintreeClient) {
    private var listener: PayPalListener? = null

    fun setListener(listener: PayPalListener) {
        this.listener = listener
    }

    fun tokenizePayPalAccount(activity: FragmentActivity, payPalRequest: PayPalRequest) {
        val nonce = PayPalStandIn.approvedNonce
        if (nonce != null) listener?.onPayPalSuccess(PayPalAccountNonce(nonce)) else listener?.onPayPalFailure(cancelled())
    }

    fun onBrowserSwitchResult(browserSwitchResult: BrowserSwitchResult, callback: PayPalBrowserSwitchResultCallback) {
        val nonce = browserSwitchResult.approvedNonce
        if (nonce != null) callback.onResult(PayPalAccountNonce(nonce), null) else callback.onResult(null, cancelled())
    }

    private fun cancelled() = UserCanceledException("User canceled PayPal.")
}

/** Device data for fraud checks: a fresh correlation id for each collection. */
class DataCollector(private val braintreeClient: BraintreeClient) {
    fun collectDeviceData(context: Context, callback: DataCollectorCallback) {
        callback.onResult("{\"correlation_id\":\"${UUID.randomUUID()}\"}", null)
    }
}
