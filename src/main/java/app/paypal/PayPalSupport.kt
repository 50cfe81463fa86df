/*
 * Turns two callback-based Braintree calls into suspending functions that return a string or
 * throw. collectPayPalNonce gets a PayPal account nonce from a browser switch result through
 * PayPalClient, and collectSecureElement gathers device data through DataCollector. Each wraps its
 * callback in suspendCoroutine and resumes once, either with the value or with the exception the
 * callback passes. Both share one log tag and write a log entry only when that level is enabled.
 */
package app.paypal

import logging.LogLevel
import logging.Logger
import android.content.Context
import com.braintreepayments.api.BrowserSwitchResult
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalBrowserSwitchResultCallback
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollectorCallback
import com.braintreepayments.api.DataCollector
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

private val TAG = UserBrowserFlow::class.java.name

suspend fun collectPayPalNonce(client: BraintreeClient, result: BrowserSwitchResult): String = awaitPayPalNonce(client, result)

suspend fun collectSecureElement(client: BraintreeClient, context: Context): String = awaitSecureElement(client, context)

/**
 * Suspends until PayPalClient calls back. A non-null nonce counts as success even if an error is
 * also passed, and the caller receives nonce.string.
 */
private suspend fun awaitPayPalNonce(client: BraintreeClient, result: BrowserSwitchResult): String = suspendCoroutine { continuation ->
    PayPalClient(client)
        .onBrowserSwitchResult(
            result,
            object : PayPalBrowserSwitchResultCallback {
                override fun onResult(nonce: PayPalAccountNonce?, error: Exception?) {
                    if (nonce != null) {
                        if (Logger.isLoggable(LogLevel.INFO)) {
                            Logger.info(TAG, "Collected paypal nonce")
                        }
                        continuation.resume(nonce.string)
                    } else {
                        // A null nonce is treated as failure, and the error is expected to be
                        // present. If it is null too, !! throws NullPointerException inside the
                        // callback instead of resuming.
                        val cause = error!!
                        if (Logger.isLoggable(LogLevel.WARN)) {
                            Logger.warn(TAG, "Failed to complete paypal browser switch", cause)
                        }
                        continuation.resumeWithException(cause)
                    }
                }
            }
        )
}

/**
 * Uses the same pattern as the nonce wait: the device-data string is returned as the secure
 * element, and otherwise the callback's exception is rethrown to the caller.
 */
private suspend fun awaitSecureElement(client: BraintreeClient, context: Context): String = suspendCoroutine { continuation ->
    DataCollector(client)
        .collectDeviceData(
            context,
            object : DataCollectorCallback {
                override fun onResult(secureElement: String?, error: Exception?) {
                    if (secureElement != null) {
                        if (Logger.isLoggable(LogLevel.INFO)) {
                            Logger.info(TAG, "Collected paypal secure element")
                        }
                        continuation.resume(secureElement)
                    } else {
                        val cause = error!!
                        if (Logger.isLoggable(LogLevel.WARN)) {
                            Logger.warn(TAG, "Failed to collect paypal secure element", cause)
                        }
                        continuation.resumeWithException(cause)
                    }
                }
            }
        )
}
