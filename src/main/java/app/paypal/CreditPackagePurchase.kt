/*
 * Buys a credit package: PurchaseAction runs the payment step for the chosen method and calls back
 * with a bearer token. The token is sent with the package id and price to the API on the IO
 * dispatcher, and PurchaseMapper turns the response into the PurchaseResult the Single emits.
 */
package app.paypal

import androidx.fragment.app.Fragment
import app.api.service.ApiService
import com.ioki.lib.api.v1.models.ApiPurchasingCreditPackageRequest
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import payment.PaymentMethodMapper
import sepa.PaymentMethod

class CreditPackagePurchase(
    private val action: PurchaseAction,
    private val iokiService: ApiService
) : CreditPackageNavigator {

    override fun purchase(hostFragment: Fragment, id: Int, price: Int, paymentMethod: PaymentMethod): Single<PurchaseResult> =
        action.purchase(hostFragment, paymentMethod) { startCreditPackagePurchase(id, price, paymentMethod, it) }

    private fun startCreditPackagePurchase(id: Int, price: Int, selectedPayment: PaymentMethod, bearerToken: String): Single<PurchaseResult> {
        // Built when the callback runs, on the caller's thread; only the API call and mapping run
        // on IO.
        val request = ApiPurchasingCreditPackageRequest(id, price, PaymentMethodMapper.toApiModel(selectedPayment), bearerToken)
        return rxSingle(Dispatchers.IO) {
            request
                .let { iokiService.purchaseCreditPackage(it) }
                .let { PurchaseMapper.toOperationResult(it) }
        }
    }
}
