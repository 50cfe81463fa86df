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
 * purchase is sent with that token as its nonce. A refusal by the server becomes a Failure with
 * the server's message; any other failure one without a message.
 */
class PaymentNonceFlow(private val tokenSource: TokenSource) : NonceFlow {
    override fun <T : Any> fetchNonce(hostFragment: Fragment, paymentMethod: PaymentMethod, purchase: (String) -> Single<T>): Single<NonceResult<T>> =
        rxSingle(Dispatchers.IO) { tokenSource.fetchToken(PaymentMethodMapper.toApiModel(paymentMethod).paymentMethodType) }
            .flatMap(purchase)
            .map<NonceResult<T>> { NonceResult.Success(it) }
            .onErrorReturn { NonceResult.Failure(((it as? ApiCallException)?.failure as? RideResultHelper.Error.Http)?.toErrorMessage()) }
}
