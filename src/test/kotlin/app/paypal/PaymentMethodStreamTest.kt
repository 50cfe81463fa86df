/*
 * Checks the payment-method stream from ServiceLocator. Its first Success carries the user's card
 * and SEPA account. After a fetch fails while offline, the stream still yields that same list.
 */
package app.paypal

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.payment.methods.Success
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.OperationResult
import sepa.PaymentMethod
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class PaymentMethodStreamTest {

    @Test
    fun usersStoredMethodsAreStreamedAndKeptWhenAReloadFails() = runBlocking {
        val stored = Success(
            listOf(
                PaymentMethod.CreditCard("card-1", "Visa", "Visa (*4242)", YearMonth.of(2030, 12)),
                PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000"),
            ),
        )
        val stream = ServiceLocator.get().paymentMethodStreamSource()
        // Emissions that are not Success are skipped by waiting for the first Success.
        assertEquals(stored, stream().first { it is Success<*> })

        val context = ApplicationProvider.getApplicationContext<Context>()
        @Suppress("DEPRECATION")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertTrue(ServiceLocator.get().paymentMethodsFetcher().fetch() is OperationResult.OperationFailure)
        // Taking the very first emission, without filtering, shows that the failed reload did not
        // replace the stored list.
        assertEquals(stored, stream().first())
    }
}
