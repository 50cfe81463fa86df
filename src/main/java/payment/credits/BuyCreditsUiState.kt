package payment.credits

import text.ErrorMessage

/** What the buy credits screen shows; the top bar's progress shows while loading or paying. */
sealed class BuyCreditsUiState(open val showProgress: Boolean) {
    data object Loading : BuyCreditsUiState(true)
    data object Empty : BuyCreditsUiState(false)

    data class Loaded(
        val sepaEnabled: Boolean,
        val creditBalance: ErrorMessage,
        val packages: List<Package>,
        val paypalEnabled: Boolean,
        override val showProgress: Boolean = false,
    ) : BuyCreditsUiState(showProgress) {
        data class Package(
            val isSelected: Boolean,
            val price: ErrorMessage,
            val creditAmount: ErrorMessage,
            val description: ErrorMessage,
            val action: BuyCreditsAction,
        )
    }
}
