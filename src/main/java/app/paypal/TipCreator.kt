/*
 * Creates a tip for a ride by having the nonce flow collect a payment nonce, then posting the
 * amount, the mapped payment method and the nonce to the API on the IO dispatcher.
 */
package app.paypal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import androidx.fragment.app.Fragment
import app.api.service.ApiService
import payment.PaymentMethodMapper as PaymentMethodRequestMapper
import com.ioki.lib.api.v1.models.ApiCreateTipRequest
import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod

class TipCreator(
    private val iokiService: ApiService,
    private val purchaseAction: NonceFlow
) : TipCreation {
    override fun createTip(
        hostFragment: Fragment,
        rideId: String,
        amount: Int,
        paymentMethod: PaymentMethod
    ) = Single.defer {
        // Because this runs inside Single.defer, fetchNonce is called only on subscription, and
        // each subscriber starts its own nonce flow.
        purchaseAction.fetchNonce(hostFragment, paymentMethod) { nonce ->
            ApiCreateTipRequest(
                amount,
                PaymentMethodRequestMapper.toRequest(paymentMethod),
                nonce
            ).let { request ->
                rxSingle(Dispatchers.IO) {
                    iokiService.createTip(rideId, request).toResult()
                }
            }
        }
    }
}
