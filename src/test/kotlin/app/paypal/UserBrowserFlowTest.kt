/*
 * Launches the PayPal browser flow from MainActivity twice. With no approved nonce on
 * PayPalStandIn it ends as UserCancelled. With a nonce set, it returns Success carrying that nonce
 * and a non-blank secure element.
 */
package app.paypal

import com.braintreepayments.api.PayPalStandIn
import kotlinx.coroutines.runBlocking
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserBrowserFlowTest {

    @Test
    fun browserFlowEndsCancelledAndPaysWithTheNonceOnceApproved() = runBlocking {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val flow = ServiceLocator.get().payPalBrowserFlow()
        val url = "https://paypal.example/approve?token=1"

        assertEquals(PayPalBrowserFlow.Outcome.UserCancelled, flow.launchBrowserSwitch(activity, url))

        PayPalStandIn.approvedNonce = "paypal-nonce-1"
        try {
            val paid = flow.launchBrowserSwitch(activity, url) as PayPalBrowserFlow.Outcome.Success
            assertEquals("paypal-nonce-1", paid.nonce)
            assertTrue(paid.secureElement.isNotBlank())
        } finally {
            PayPalStandIn.approvedNonce = null
        }
    }
}
