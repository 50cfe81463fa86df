package payment.selector

import kotlinx.coroutines.flow.StateFlow
import paymentinfo.PaymentMethodInfo

/** The payment method selector box: what it shows, and the user's choice among its methods. */
interface PaymentBoxContract {
    val state: StateFlow<PaymentBoxState>

    fun select(paymentMethodInfo: PaymentMethodInfo)
}
