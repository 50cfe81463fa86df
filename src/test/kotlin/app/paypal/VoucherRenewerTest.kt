/*
 * Renews vouchers through VoucherRenewer with a SEPA account. voucher-1 comes back as the success
 * value. voucher-0 fails with an error whose message is null.
 */
package app.paypal

import androidx.fragment.app.Fragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.OperationResult
import sepa.PaymentMethod
import storage.DataModule

@RunWith(RobolectricTestRunner::class)
class VoucherRenewerTest {

    @Test
    fun voucherIsRenewedAndAnUnknownOneIsAnUnknownError() = runBlocking {
        val renewer = VoucherRenewer(PaymentNonceFlow(ServiceLocator.get().tokenSource()), DataModule.get().apiService())
        val sepa = PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000")

        assertEquals(OperationResult.OperationSuccess("voucher-1"), renewer.renew("voucher-1", Fragment(), sepa))
        // The cast fails the test if renewing voucher-0 does not fail.
        assertNull((renewer.renew("voucher-0", Fragment(), sepa) as OperationResult.OperationFailure).error.message)
    }
}
