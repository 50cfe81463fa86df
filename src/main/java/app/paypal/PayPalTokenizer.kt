/*
 * Suspends while tokenizing a PayPal account from an activity with a client token, ending in
 * either success or failure.
 */
package app.paypal

import androidx.fragment.app.FragmentActivity

interface PayPalTokenizer {
    suspend fun tokenizePayPalAccount(activity: FragmentActivity, clientToken: String): TokenizerResult

    sealed interface TokenizerResult {
        data object TokenizerSuccess : TokenizerResult
        data object TokenizerFailure : TokenizerResult
    }
}
