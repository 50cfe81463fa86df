package app.paypal

import androidx.fragment.app.Fragment
import app.api.service.RideResultHelper
import app.api.service.toErrorMessage
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import payment.PaymentMethodMapper
import sepa.PaymentMethod

/**
 * Pays with the user's chosen method: the server gives a token for paying with it, and the
 * purchase is sent with that token as its bearer token. A failure to get the token is Failed, with
 * the server's message when it refused.
 */
class TokenPurchaseAction(private val tokenSource: TokenSource) : PurchaseAction {
    override fun purchase(hostFragment: Fragment, paymentMethod: PaymentMethod, purchase: (String) -> Single<PurchaseResult>): Single<PurchaseResult> =
        rxSingle(Dispatchers.IO) { tokenSource.fetchToken(PaymentMethodMapper.toApiModel(paymentMethod).paymentMethodType) }
            .flatMap(purchase)
            .onErrorReturn { PurchaseResult.Failed(((it as? ApiCallException)?.failure as? RideResultHelper.Error.Http)?.toErrorMessage()) }
}
