package redeemdata

import app.api.service.RideCreationResult
import app.res.R
import com.ioki.lib.api.v1.models.ApiRedemption
import feature.redeem.RedeemState
import feature.redeem.StringIds
import sepa.CreditBalance
import text.ErrorMessage
import java.time.Instant

/** Maps the backend's answers to a redemption, or to the failure the screen shows. */
class RedeemMapper {
    fun map(redemption: ApiRedemption) = Redemption(
        redemption.code,
        redemption.credits?.let { CreditBalance(it.amount, it.currency) },
        redemption.personalDiscount?.let { Redemption.Pass(it.personalDiscountTypeId, Instant.parse(it.validFrom)) },
    )

    /** A refusal shows the backend's reason and is not retried; no connection or a failing backend can be. */
    fun failure(failure: RideCreationResult.Failure) = when (failure) {
        is RideCreationResult.Failure.ErrorDetail ->
            RedeemState.Failed(failure.message?.let(ErrorMessage::fromText) ?: ErrorMessage.fromRes(StringIds.strErrorBody), retry = false)
        is RideCreationResult.Failure.Warning -> RedeemState.Failed(ErrorMessage.fromRes(R.string.payment_error_no_connection), retry = true)
        is RideCreationResult.Failure.Info -> RedeemState.Failed(ErrorMessage.fromRes(StringIds.strErrorBody), retry = true)
    }
}
