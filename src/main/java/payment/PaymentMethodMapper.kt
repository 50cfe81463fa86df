package payment

import com.ioki.lib.api.v1.models.ApiPaymentMethod
import sepa.PaymentMethod

/**
 * The payment method as the server's requests name it: its type and, for a stored one, its id.
 */
object PaymentMethodMapper {
    fun toApiModel(paymentMethod: PaymentMethod) = when (paymentMethod) {
        PaymentMethod.Cash -> ApiPaymentMethod("cash", null)
        PaymentMethod.GooglePay -> ApiPaymentMethod("google_pay", null)
        PaymentMethod.ApplePay -> ApiPaymentMethod("apple_pay", null)
        PaymentMethod.PayPal -> ApiPaymentMethod("paypal", null)
        is PaymentMethod.SepaAccount -> ApiPaymentMethod("sepa_debit", paymentMethod.id)
        is PaymentMethod.BankAccount -> ApiPaymentMethod("bank_account", paymentMethod.id)
        is PaymentMethod.Card -> ApiPaymentMethod("card", paymentMethod.id)
    }

    fun toRequest(paymentMethod: PaymentMethod) = toApiModel(paymentMethod)
}
