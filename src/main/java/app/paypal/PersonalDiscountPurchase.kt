/*
 * Buys a personal discount the same way: PurchaseAction handles payment for the chosen method. Its
 * callback then posts the discount type id, payment method, bearer token and start instant on the
 * IO dispatcher, and PurchaseMapper maps the response into the emitted PurchaseResult.
 */
package app.paypal

import androidx.fragment.app.Fragment
import app.api.service.ApiService
import com.ioki.lib.api.v1.models.ApiPersonalDiscountPurchaseRequest
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import payment.PaymentMethodMapper
import sepa.PaymentMethod
import java.time.Instant

class PersonalDiscountPurchase(
    private val purchaseAction: PurchaseAction,
    private val iokiService: ApiService
) : PersonalDiscountNavigator {

    override fun purchase(hostFragment: Fragment, personalDiscountTypeId: String, paymentMethod: PaymentMethod, validFromDate: Instant): Single<PurchaseResult> =
        purchaseAction.purchase(hostFragment, paymentMethod) { startPersonalDiscountPurchase(personalDiscountTypeId, paymentMethod, validFromDate, it) }

    private fun startPersonalDiscountPurchase(id: String, selectedPayment: PaymentMethod, validFrom: Instant, bearerToken: String): Single<PurchaseResult> {
        // validFrom is sent as Instant.toString, an ISO-8601 UTC string ending in Z. The request
        // is built before the switch to IO, on the thread that invokes the callback.
        val request = ApiPersonalDiscountPurchaseRequest(id, PaymentMethodMapper.toApiModel(selectedPayment), bearerToken, validFrom.toString())
        return rxSingle(Dispatchers.IO) {
            request
                .let { iokiService.purchasePersonalDiscount(it) }
                .let { PurchaseMapper.toOperationResult(it) }
        }
    }
}
