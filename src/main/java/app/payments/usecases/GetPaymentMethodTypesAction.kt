/*
 * Fetches the bootstrap on each call and keeps those table entries whose type it supports,
 * returning their screen types; a failed fetch comes back as the failure.
 */
package app.payments.usecases

import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.paypal.supportsPaymentMethodType
import bootstrap.BootstrapRepository
import result.OperationResult
import result.ResultMapper
import sepa.PaymentMethod

/**
 * The kinds of payment method the user can add at sign-up: those the backend's bootstrap offers.
 */
class GetPaymentMethodTypesAction(private val bootstrapRepository: BootstrapRepository) {
    suspend operator fun invoke(): OperationResult<BootstrapRepository.Result.Failure, List<PaymentMethodType>> =
        when (val bootstrap = bootstrapRepository.fetch()) {
            is BootstrapRepository.Result.Success -> ResultMapper.success(
                types.filter { (type, _) -> supportsPaymentMethodType(bootstrap.response, type) }.map { it.second },
            )
            is BootstrapRepository.Result.Failure -> ResultMapper.failure(bootstrap)
        }

    private companion object {
        /**
         * Pairs each PaymentMethod.Type with its screen type, and this list's order is the
         * result's order; for example, a bootstrap offering only PAYPAL and SEPA_DEBIT gives
         * [Sepa, Paypal].
         */
        val types = listOf(
            PaymentMethod.Type.CARD to PaymentMethodType.CreditCard,
            PaymentMethod.Type.SEPA_DEBIT to PaymentMethodType.Sepa,
            PaymentMethod.Type.PAYPAL to PaymentMethodType.Paypal,
        )
    }
}
