/*
 * Converts domain credit state into UI state, formatting every money value through the supplied
 * FormatMoneyAction. It also offers a helper that reads a state flow's current value and requires
 * it to be Loaded.
 */
package payment.credits

import app.paypal.FormatMoneyAction

import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage

import sepa.CreditBalance
import text.ErrorMessage
import kotlinx.coroutines.flow.StateFlow

fun CreditsState.toUiState(formatMoney: FormatMoneyAction): BuyCreditsUiState {
    return mapState(this, formatMoney)
}

/**
 * Reads the flow's current value once rather than collecting, and throws IllegalStateException if
 * the state is Loading or Empty.
 */
fun StateFlow<CreditsState>.observeState(onLoaded: (CreditsState.Loaded) -> Unit) {
    invokeOnLoaded(onLoaded)
}

private fun mapState(
    state: CreditsState,
    formatMoney: FormatMoneyAction,
): BuyCreditsUiState {
    // Loading and Empty map one-to-one, and only Loaded needs formatting work.
    return when (state) {
        CreditsState.Loading -> {
            BuyCreditsUiState.Loading
        }
        CreditsState.Empty -> {
            BuyCreditsUiState.Empty
        }
        is CreditsState.Loaded -> {
            val paypalEnabled = state.paypalEnabled
            // Derived as the complement of paypalEnabled, so exactly one of SEPA and PayPal is
            // enabled in the UI state.
            val sepaEnabled = !state.paypalEnabled
            // The displayed balance is the selected package's credit amount, not a separate
            // account figure.
            val creditBalance = formatMoney(
                CreditBalance(state.selectedPackage.credits.amount, state.selectedPackage.credits.currency),
            )
            val packages = mapPackages(
                offeredPackages = state.offeredPackages,
                availablePackage = state.selectedPackage,
                formatMoney = formatMoney,
            )

            BuyCreditsUiState.Loaded(
                sepaEnabled = sepaEnabled,
                creditBalance = creditBalance,
                packages = packages,
                paypalEnabled = paypalEnabled,
            )
        }
    }
}

/**
 * Marks a package selected when it equals availablePackage under ==, so with offers [A, B] and B
 * selected, only B gets isSelected true; if the selection is not in the list, none is marked.
 */
private fun mapPackages(
    offeredPackages: List<ApiOfferedCreditPackage>,
    availablePackage: ApiOfferedCreditPackage,
    formatMoney: FormatMoneyAction,
) = offeredPackages.map { offeredPackage ->
    val isSelected = offeredPackage == availablePackage
    val price = formatMoney(
        CreditBalance(
            offeredPackage.price.amount,
            offeredPackage.price.currency,
        ),
    )
    val creditAmount = formatMoney(
        CreditBalance(
            offeredPackage.credits.amount,
            offeredPackage.credits.currency,
        ),
    )
    val creditAmountFormatted = ErrorMessage.fromResource(
        R.string.buy_credits_credit_amount,
        creditAmount,
    )
    // Only the selected package uses this resource-wrapped description; others get the bare "price
    // credits" text joined by one space.
    val priceCreditAmountFormatted = ErrorMessage.fromResource(
        R.string.buy_credits_package_selected,
        ErrorMessage.format("%s %s", price, creditAmountFormatted),
    )
    BuyCreditsUiState.Loaded.Package(
        isSelected = isSelected,
        price = price,
        creditAmount = creditAmountFormatted,
        description = if (isSelected) priceCreditAmountFormatted else ErrorMessage.format("%s %s", price, creditAmountFormatted),
        action = BuyCreditsAction.PackageClicked(offeredPackage),
    )
}

private fun StateFlow<CreditsState>.invokeOnLoaded(
    onLoaded: (CreditsState.Loaded) -> Unit,
) {
    // The error message embeds the actual state, so a crash shows whether it was Loading or Empty.
    val result = value as? CreditsState.Loaded
        ?: throw IllegalStateException("Unexpected state $value")
    onLoaded(result)
}
