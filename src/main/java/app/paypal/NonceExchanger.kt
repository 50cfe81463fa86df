/*
 * Exchanges a Braintree nonce and a secure element for a string, asynchronously.
 */
package app.paypal

import io.reactivex.rxjava3.core.Single

interface NonceExchanger {
    fun exchangeNonce(braintreeNonce: String, paypalSecureElement: String): Single<String>
}
