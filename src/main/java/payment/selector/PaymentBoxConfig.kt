/*
 * Turns a purchase type and a chargeable flag, plus four supplied payment-method actions, into a
 * PaymentBoxManager exposed as PaymentBoxContract. Each createManager call builds a new manager
 * with its own coroutine scope on Dispatchers.Main.immediate, so the manager's state collection
 * runs on the main thread.
 */
package payment.selector

import app.paypal.FindPreferredPaymentMethodAction
import app.paypal.FormatPaymentMethodAction
import app.paypal.GetPaymentMethodTypesAction
import app.paypal.PaymentMethodStreamSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import sepa.PurchaseType

class PaymentBoxConfig(
    private val purchaseType: PurchaseType,
    private val chargeable: Boolean,
) {

    //Default Manager implementation
    fun createManager(
        streamPaymentMethodsAction: PaymentMethodStreamSource,
        findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction,
        getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
        formatPaymentMethodAction: FormatPaymentMethodAction
    ):
            PaymentBoxContract = PaymentBoxManager(
        CoroutineScope(Dispatchers.Main.immediate),
        purchaseType,
        chargeable,
        streamPaymentMethodsAction,
        findPreferredPaymentMethodAction,
        getPaymentMethodTypesAction,
        formatPaymentMethodAction,
    )
}
