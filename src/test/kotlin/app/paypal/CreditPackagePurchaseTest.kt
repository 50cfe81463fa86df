/*
 * Buys package 1 through CreditPackagePurchase and the DataModule API. At a price of 2000 the
 * purchase completes; at 1900 it fails with the server's changed-price message. Both results are
 * read with blockingGet.
 */
package app.paypal

import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sepa.PaymentMethod
import storage.DataModule

@RunWith(RobolectricTestRunner::class)
class CreditPackagePurchaseTest {

    @Test
    fun packageIsBoughtAtItsPriceAndAStalePriceFailsWithTheServersMessage() {
        val purchase = CreditPackagePurchase(TokenPurchaseAction(ServiceLocator.get().tokenSource()), DataModule.get().apiService())
        val sepa = PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000")

        assertEquals(PurchaseResult.Completed(Unit), purchase.purchase(Fragment(), 1, 2000, sepa).blockingGet())
        // Only the price differs from the first call, which ties the failure to the price alone.
        val failed = purchase.purchase(Fragment(), 1, 1900, sepa).blockingGet() as PurchaseResult.Failed
        assertEquals("The price of this package has changed", failed.message?.resolve(ApplicationProvider.getApplicationContext()))
    }
}
