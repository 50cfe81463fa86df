/*
 * Asks the add-payment-method screen action for each method type and checks where it routes. A
 * card goes to AddCreditCardDestination and SEPA goes to AddSepaDestination. PayPal yields a
 * PaymentError.Failure and no screen at all.
 */
package app.paypal

import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import kotlinx.coroutines.runBlocking
import navigation.AddCreditCardDestination
import navigation.AddSepaDestination
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paymenterror.PaymentError
import result.OperationResult

@RunWith(RobolectricTestRunner::class)
class PaymentMethodRouterTest {

    @Test
    fun stripeProviderLeadsToItsCardAndSepaScreensAndNowhereForPayPal() = runBlocking {
        val screen = ServiceLocator.get().getAddPaymentMethodScreenAction()

        assertEquals(OperationResult.OperationSuccess(AddCreditCardDestination), screen(PaymentMethodType.CreditCard))
        assertEquals(OperationResult.OperationSuccess(AddSepaDestination), screen(PaymentMethodType.Sepa))
        // This equality holds only if a new PaymentError.Failure() equals the one the action
        // returns.
        assertEquals(OperationResult.OperationFailure(PaymentError.Failure()), screen(PaymentMethodType.Paypal))
    }
}
