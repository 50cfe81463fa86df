/*
 * Runs the PayPal browser flow while PayPalStandIn holds an approved nonce. The returned nonce and
 * secure element are exchanged for a payment method id, which the API must report as a paypal
 * method. A blank nonce must then fail with the invalid_paypal_nonce error code.
 */
package app.paypal

import app.api.service.RideCreationResult
import com.braintreepayments.api.PayPalStandIn
import kotlinx.coroutines.runBlocking
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import storage.DataModule

@RunWith(RobolectricTestRunner::class)
class PayPalNonceExchangerTest {

    @Test
    fun approvedNonceIsKeptAsThePayPalAccountAndABlankOneIsRefused() = runBlocking<Unit> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PayPalStandIn.approvedNonce = "paypal-nonce-1"
        // The approved nonce is reset in `finally`, so it does not carry over even if the flow
        // does not end in Success.
        val paid = try {
            ServiceLocator.instance.payPalBrowserFlow().launchBrowserSwitch(activity, "https://paypal.example/approve?token=1") as PayPalBrowserFlow.Outcome.Success
        } finally {
            PayPalStandIn.approvedNonce = null
        }
        val exchanger = ServiceLocator.instance.nonceExchanger()

        val id = exchanger.exchangeNonce(paid.nonce, paid.secureElement).blockingGet()
        assertEquals("paypal", (DataModule.get().apiService().getPaymentMethod(id) as RideCreationResult.Success).value.paymentMethodType)

        // `test().await()` waits for the exchange to end. The error is unwrapped from
        // ApiCallException to its failure detail to reach the code.
        exchanger.exchangeNonce("", paid.secureElement).test().await()
            .assertError { ((it as ApiCallException).failure as RideCreationResult.Failure.ErrorDetail).errorCode == "invalid_paypal_nonce" }
    }
}
