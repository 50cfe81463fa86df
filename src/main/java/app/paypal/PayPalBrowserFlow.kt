/*
 * Contract for a suspending browser switch from an activity to a URL, reporting a sealed outcome
 * in which only Success carries a secure element and a nonce.
 */
package app.paypal

import androidx.fragment.app.FragmentActivity

interface PayPalBrowserFlow {
    suspend fun launchBrowserSwitch(activity: FragmentActivity, url: String): Outcome

    sealed interface Outcome {
        data class Success(val secureElement: String, val nonce: String) : Outcome
        data object UserCancelled : Outcome
        data object Completing : Outcome
        data object NoBrowserResult : Outcome
        data object Error : Outcome
    }
}
