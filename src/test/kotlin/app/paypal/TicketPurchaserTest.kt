/*
 * Buys a single ticket with a card through the purchase action. One adult yields Success with
 * voucher-2. An empty passenger map is refused with the server's message, resolved with the
 * application context.
 */
package app.paypal

import androidx.fragment.app.Fragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sepa.PaymentMethod
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class TicketPurchaserTest {

    private val card = PaymentMethod.CreditCard("card-1", "Visa", "Visa (*4242)", YearMonth.of(2030, 1))

    @Test
    fun ticketIsBoughtWithTheCardAndARefusalKeepsTheServersMessage() = runBlocking {
        val purchase = ServiceLocator.get().purchaseTicketingProductsAction()

        val bought = purchase.purchase("user-1", "single-ticket", Fragment(), emptyMap(), mapOf("adult" to 1), card)
        assertEquals(PurchaseTicketingProductsAction.Result.Success("voucher-2"), bought)

        // This call is identical to the first except for the passenger map, so the refusal comes
        // from having no passengers.
        val refused = purchase.purchase("user-1", "single-ticket", Fragment(), emptyMap(), emptyMap(), card)
        val message = (refused as PurchaseTicketingProductsAction.Result.Failure).message
        assertEquals("Choose at least one passenger", message.resolve(androidx.test.core.app.ApplicationProvider.getApplicationContext()))
    }
}
