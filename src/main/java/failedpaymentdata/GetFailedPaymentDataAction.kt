/*
 * Fetches the credit balance only to learn the account's currency. It then fetches the pending
 * payments and sums their amounts, starting from zero in that currency. Either request failing
 * returns that failure at once, and the payments request is skipped when the balance request
 * fails.
 */
package failedpaymentdata

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiFailedPayment
import result.OperationResult
import result.ResultMapper
import sepa.CreditBalance

/**
 * Loads the user's failed payments from the server, and the amount they leave open in the
 * account's currency.
 */
class GetFailedPaymentDataAction(private val api: ApiService) {
    suspend operator fun invoke(): OperationResult<RideCreationResult.Failure, Data> {
        val currency = when (val balance = api.getCreditBalance()) {
            is RideCreationResult.Failure -> return ResultMapper.failure(balance)
            is RideCreationResult.Success -> balance.value.currency
        }
        // An empty list yields CreditBalance(0, currency). Payments of 500 and 250 yield 750. How
        // payments in a different currency combine is left to CreditBalance's plus.
        return when (val payments = api.getPendingPayments()) {
            is RideCreationResult.Failure -> ResultMapper.failure(payments)
            is RideCreationResult.Success -> payments.value
                .fold(CreditBalance(0, currency)) { sum, payment -> sum + CreditBalance(payment.amount.amount, payment.amount.currency) }
                .let { outstanding -> ResultMapper.success(Data(outstanding, payments.value)) }
        }
    }

    class Data(val outstandingBalance: CreditBalance, val failedPayments: List<ApiFailedPayment>)
}
