/*
 * Tokenizes a PayPal account from a freshly set-up FragmentActivity, using the tokenizer from
 * ServiceLocator. Nothing in this test completes the PayPal step, so the result must be
 * TokenizerFailure.
 */
package app.paypal

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayPalAccountTokenizerTest {

    @Test
    fun payPalAccountTheUserDoesNotCompleteIsNotVaulted() = runBlocking {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val result = ServiceLocator.get().payPalTokenizer().tokenizePayPalAccount(activity, "client-token-1")

        assertEquals(PayPalTokenizer.TokenizerResult.TokenizerFailure, result)
    }
}
