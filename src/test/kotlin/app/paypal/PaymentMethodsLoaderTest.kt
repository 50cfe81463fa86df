/*
 * Asks which payment method types can pay for a ticketing product and expects card, SEPA debit,
 * PayPal and service credits. It then checks, with blockingGet, that SEPA debit is reported
 * available.
 */
package app.paypal

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sepa.PaymentMethod
import sepa.PurchaseType

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsLoaderTest {

    @Test
    fun ticketsArePaidWithTheTypesTheProviderOffersAndSepaIsEnabled() = runBlocking {
        val types = ServiceLocator.get().getPaymentMethodTypesAction()(PurchaseType.TICKETING_PRODUCT)
        assertEquals(setOf("CARD", "SEPA_DEBIT", "PAYPAL", "SERVICE_CREDITS"), types)

        assertTrue(ServiceLocator.get().paymentMethodAvailability().isAvailable(PaymentMethod.Type.SEPA_DEBIT).blockingGet())
    }
}
