package app.paypal

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import payment.PaymentMethodMapper
import sepa.PaymentMethod

/**
 * Pays with PayPal: with a client token from the server, the user approves the payment at PayPal,
 * from the host's Activity; once approved, the purchase is sent with that token as its bearer
 * token. A payment the user does not approve is Cancelled; a failure to get the token is Failed.
 */
class PayPalPurchaseAction(private val tokenSource: TokenSource, private val tokenizer: PayPalTokenizer) : PurchaseAction {
    override fun purchase(hostFragment: Fragment, paymentMethod: PaymentMethod, purchase: (String) -> Single<PurchaseResult>): Single<PurchaseResult> =
        rxSingle(Dispatchers.Main) {
            val token = tokenSource.fetchToken(PaymentMethodMapper.toApiModel(paymentMethod).paymentMethodType)
            when (tokenizer.tokenizePayPalAccount(hostFragment.requireActivity(), token)) {
                PayPalTokenizer.TokenizerResult.TokenizerSuccess -> purchase(token).await()
                PayPalTokenizer.TokenizerResult.TokenizerFailure -> PurchaseResult.Cancelled
            }
        }.onErrorReturn { PurchaseResult.Failed(null) }
}
