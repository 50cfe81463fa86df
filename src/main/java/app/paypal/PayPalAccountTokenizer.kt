/*
 * Runs the Braintree PayPal vault flow from an activity and reduces its outcome to a
 * TokenizerResult. tokenizePayPalAccount builds fresh Braintree and PayPal clients for each call,
 * then suspends in requestPayPalFlow until the nested listener resumes the coroutine, either on
 * success or with the reported exception. The account nonce is dropped, so callers learn only
 * success or failure.
 */
package app.paypal

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import logging.LogLevel
import logging.Logger
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalRequest
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.BraintreeClient
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PayPalAccountTokenizer : PayPalTokenizer {
    override suspend fun tokenizePayPalAccount(activity: FragmentActivity, clientToken: String): PayPalTokenizer.TokenizerResult {
        val braintreeClient = BraintreeClient(activity, clientToken)
        val paypalClient = PayPalClient(braintreeClient)

        // The request's constructor argument is whether fine location permission is granted at
        // this moment.
        val payPalRequest = PayPalVaultRequest(hasLocationPermission(activity))
        return try {
            requestPayPalFlow(paypalClient, activity, payPalRequest)

            if (Logger.isLoggable(LogLevel.INFO)) {
                Logger.info(this, "Tokenized paypal account. Starting paypal flow")
            }

            PayPalTokenizer.TokenizerResult.TokenizerSuccess
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "Failed to tokenize paypal account", e)
            }
            PayPalTokenizer.TokenizerResult.TokenizerFailure
        }
    }

    private fun hasLocationPermission(activity: FragmentActivity): Boolean = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED

    private suspend fun requestPayPalFlow(payPalClient: PayPalClient, activity: FragmentActivity, payPalRequest: PayPalRequest): Unit = suspendCoroutine { continuation ->
        payPalClient.setListener(PayPalNonceCallbackImpl(continuation))
        payPalClient.tokenizePayPalAccount(activity, payPalRequest)
    }

    private class PayPalNonceCallbackImpl(private val continuation: Continuation<Unit>) : PayPalListener {
        /**
         * The nonce is ignored.
         */
        override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) = continuation.resume(Unit)

        override fun onPayPalFailure(error: Exception) = continuation.resumeWithException(error)
    }
}
