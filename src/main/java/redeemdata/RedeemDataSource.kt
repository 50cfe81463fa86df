package redeemdata

import app.api.service.ApiService
import app.api.service.RideCreationResult
import sepa.CreditBalance
import text.ErrorMessage

/** Tells what a redemption gave, with the credit balance it leaves. */
class RedeemDataSource(private val api: ApiService, private val repository: RedeemRepository) {
    /** The balance is asked for only when credits were given; without an answer it is left out. */
    suspend fun describe(redemption: Redemption): List<ErrorMessage> {
        val balance = redemption.credits?.let { (api.getCreditBalance() as? RideCreationResult.Success)?.value }
        return repository.lines(redemption, balance?.let { CreditBalance(it.amount, it.currency) })
    }
}
