package app.paypal

import com.ioki.lib.api.v1.models.ApiBootstrapResponse
import com.ioki.lib.api.v1.models.ApiProvider
import sepa.PaymentMethod
import sepa.PurchaseType

/**
 * The payment method types, as the server names them, that [provider] offers for a purchase of
 * [purchaseType].
 */
fun paymentMethodTypesFor(provider: ApiProvider, purchaseType: PurchaseType): List<String>? = when (purchaseType) {
    PurchaseType.TICKETING_PRODUCT -> provider.e()
}

/**
 * The app's name (a PaymentMethod.Type) for a type the server names; none for a type the app
 * does not know.
 */
fun String.fromSharedPaymentMethodType() = PaymentMethod.Type.entries.filter { it.name.equals(this, ignoreCase = true) }.map { it.name }

fun supportsPaymentMethodType(response: ApiBootstrapResponse, type: PaymentMethod.Type) =
    response.d().e().orEmpty().any { type.name in it.fromSharedPaymentMethodType() }
