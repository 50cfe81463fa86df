package app.paypal

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import logging.LogLevel
import logging.Logger
import com.braintreepayments.api.PayPalAccountNonce as A0_2
import com.braintreepayments.api.PayPalClient as E0_2
import com.braintreepayments.api.PayPalListener as P0_2
import com.braintreepayments.api.PayPalRequest as R0_2
import com.braintreepayments.api.PayPalVaultRequest as T0_2
import com.braintreepayments.api.BraintreeClient as y_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PayPalAccountTokenizer : PayPalTokenizer {
    override suspend fun tokenizePayPalAccount(activity: FragmentActivity, clientToken: String): PayPalTokenizer.TokenizerResult {
        val payPalRequest = y_2(activity, clientToken)
        val paypalClient = E0_2(payPalRequest)

        // Location permission is read once, before the flow starts.
        val permissionState = T0_2(hasLocationPermission(activity))
        return try {
            requestPayPalFlow(paypalClient, activity, permissionState)

            if (Logger.isLoggable(LogLevel.INFO)) {
                Logger.info(this, "Tokenized paypal account. Starting paypal flow")
            }

            PayPalTokenizer.TokenizerResult.TokenizerSuccess
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not reported as a TokenizerFailure.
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

    /**
     * Suspends until the callback resumes it. If neither callback method runs, this never returns,
     * and a second resume throws IllegalStateException.
     */
    private suspend fun requestPayPalFlow(payPalClient: E0_2, activity: FragmentActivity, permissionState: R0_2): Unit = suspendCoroutine { continuation ->
        payPalClient.setListener(PayPalNonceCallbackImpl(continuation))
        payPalClient.tokenizePayPalAccount(activity, permissionState)
    }

    private class PayPalNonceCallbackImpl(private val continuation: Continuation<Unit>) : P0_2 {
        /**
         * The nonce is not used. Success only marks that the flow completed.
         */
        override fun onPayPalSuccess(payPalAccountNonce: A0_2) = continuation.resume(Unit)

        /**
         * The error is rethrown from requestPayPalFlow and becomes a TokenizerFailure.
         */
        override fun onPayPalFailure(error: Exception) = continuation.resumeWithException(error)
    }
}
