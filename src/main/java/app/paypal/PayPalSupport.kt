package app.paypal

import logging.LogLevel
import logging.Logger
import android.content.Context
import m3.BrowserSwitchOptions
import m3.PayPalAccountNonce
import m3.PayPalClient
import m3.PayPalNonceCallback
import m3.PayPalRequest
import m3.SecureElementCallback
import m3.SecureElementCollector
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The tag comes from UserBrowserFlow, so these helpers log under that class name.
 */
private val TAG = UserBrowserFlow::class.java.name

suspend fun collectPayPalNonce(request: PayPalRequest, options: BrowserSwitchOptions): String = awaitPayPalNonce(request, options)

suspend fun collectSecureElement(request: PayPalRequest, context: Context): String = awaitSecureElement(request, context)

/**
 * Turns the tokenize callback into a suspend call. The callback must fire exactly once: a second
 * resume throws IllegalStateException, and no call at all leaves the caller suspended.
 */
private suspend fun awaitPayPalNonce(request: PayPalRequest, options: BrowserSwitchOptions): String = suspendCoroutine { continuation ->
    PayPalClient(request)
        .tokenize(
            options,
            object : PayPalNonceCallback {
                override fun onResult(nonce: PayPalAccountNonce?, error: Exception?) {
                    if (nonce != null) {
                        if (Logger.isLoggable(LogLevel.INFO)) {
                            Logger.info(TAG, "Collected paypal nonce")
                        }
                        continuation.resume(nonce.nonce)
                    } else {
                        // This assumes error is set whenever nonce is null. If both are null, !!
                        // throws here instead of resuming.
                        val cause = error!!
                        if (Logger.isLoggable(LogLevel.WARN)) {
                            Logger.warn(TAG, "Failed to complete paypal browser switch", cause)
                        }
                        // The error is rethrown to the caller of collectPayPalNonce at its
                        // suspension point.
                        continuation.resumeWithException(cause)
                    }
                }
            }
        )
}

/**
 * This is the same callback bridge as awaitPayPalNonce, but for the secure element. The same
 * once-only rule applies.
 */
private suspend fun awaitSecureElement(request: PayPalRequest, context: Context): String = suspendCoroutine { continuation ->
    SecureElementCollector(request)
        .collect(
            context,
            object : SecureElementCallback {
                override fun onResult(secureElement: String?, error: Exception?) {
                    if (secureElement != null) {
                        if (Logger.isLoggable(LogLevel.INFO)) {
                            Logger.info(TAG, "Collected paypal secure element")
                        }
                        continuation.resume(secureElement)
                    } else {
                        // This assumes error is set whenever secureElement is null.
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
