/*
 * The preferred-method finder returns null until a method is saved, then returns the saved SEPA
 * account from a list that contains it. A different SEPA account with another id is not matched,
 * so the kind of method alone is not enough.
 */
package app.paypal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sepa.PaymentMethod

@RunWith(RobolectricTestRunner::class)
class PreferredPaymentMethodTest {

    @Test
    fun savedMethodIsTheOnePreferredAmongTheUsersMethods() {
        val sepa = PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000")
        val methods = listOf(PaymentMethod.Cash, sepa)
        val find = ServiceLocator.get().findPreferredPaymentMethodAction()
        assertNull(find(methods))

        ServiceLocator.get().preferredPaymentSaver().savePreferredMethod(sepa)

        assertEquals(sepa, find(methods))
        assertNull(find(listOf(PaymentMethod.Cash, PaymentMethod.SepaAccount("sepa-2", "DE02 **** 1000"))))
    }
}
