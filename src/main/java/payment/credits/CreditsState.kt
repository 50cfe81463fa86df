package payment.credits

import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage

/** The credit packages on offer and the one the user picked; paid with PayPal, else by SEPA debit. */
sealed interface CreditsState {
    data object Loading : CreditsState
    data object Empty : CreditsState

    data class Loaded(
        val paypalEnabled: Boolean,
        val selectedPackage: ApiOfferedCreditPackage,
        val offeredPackages: List<ApiOfferedCreditPackage>,
    ) : CreditsState
}
