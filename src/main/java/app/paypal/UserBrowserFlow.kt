package app.paypal

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.paypal.PayPalBrowserFlow.Outcome
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.BrowserSwitchOptions
import com.braintreepayments.api.UserCanceledException
import kotlin.coroutines.cancellation.CancellationException

/**
 * The PayPal browser flow: with a client token from [tokenSource], the user is sent to [url] in the
 * browser; once back, the device's secure element and PayPal's nonce are collected.
 */
class UserBrowserFlow(private val tokenSource: TokenSource) : PayPalBrowserFlow {
    override suspend fun launchBrowserSwitch(activity: FragmentActivity, url: String): Outcome = try {
        val client = BraintreeClient(activity, tokenSource.fetchToken(PAYPAL))
        client.startBrowserSwitch(activity, BrowserSwitchOptions().url(Uri.parse(url)))
        when (val result = client.deliverBrowserSwitchResult(activity)) {
            null -> Outcome.NoBrowserResult
            else -> Outcome.Success(collectSecureElement(client, activity), collectPayPalNonce(client, result))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: UserCanceledException) {
        Outcome.UserCancelled
    } catch (e: Exception) {
        Outcome.Error
    }

    private companion object {
        const val PAYPAL = "paypal"
    }
}
