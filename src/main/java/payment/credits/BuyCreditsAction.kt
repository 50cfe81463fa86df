package payment.credits

import androidx.fragment.app.Fragment
import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage

/** What the user does on the buy credits screen. */
sealed interface BuyCreditsAction {
    data class PackageClicked(val creditPackage: ApiOfferedCreditPackage) : BuyCreditsAction

    /** Pay for the selected package; [payload] is the screen the payment starts from. */
    data class PayClicked(val payload: Fragment) : BuyCreditsAction

    data object BackPressed : BuyCreditsAction
}
