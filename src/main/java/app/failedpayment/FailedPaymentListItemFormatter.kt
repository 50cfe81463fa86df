package app.failedpayment

import app.paypal.FormatMoneyAction
import app.res.R
import com.ioki.lib.api.v1.models.ApiFailedPayment
import sepa.CreditBalance
import text.ErrorMessage

/** A failed payment's row: the amount left open and the ride it was for. */
internal class FailedPaymentListItemFormatter(private val formatMoneyAction: FormatMoneyAction) {
    fun format(payment: ApiFailedPayment) = ErrorMessage.fromResource(
        R.string.failed_payment_item,
        formatMoneyAction(CreditBalance(payment.amount.amount, payment.amount.currency)),
        payment.rideId,
    )
}

internal fun List<ApiFailedPayment>.toListItems(formatter: FailedPaymentListItemFormatter) = map(formatter::format)
