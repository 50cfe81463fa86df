/*
 * Events for the SEPA list screen: loading the accounts, opening the add screen, and deleting an
 * account.
 */
package sepa.list

import navigation.Destination
import sepa.PaymentMethod
import text.ErrorMessage

internal sealed class SepaEvent {
    /**
     * Outcome events are nested inside their request for naming only; each extends SepaEvent
     * directly, so for example Load.Failure is not a Load.
     */
    data object Load: SepaEvent() {
        data object Failure: SepaEvent()

        data class Success(val value: SepaListResult.SepaDetails) : SepaEvent()
    }

    data object OpenAddSepaScreen: SepaEvent() {
        data object Error: SepaEvent()

        data class Screen(val destination: Destination) : SepaEvent()
    }

    data class Delete(val sepa: PaymentMethod.SepaAccount) : SepaEvent() {
        data class Failure(
            val error: ErrorMessage?,
            val sepa: PaymentMethod.SepaAccount,
        ) : SepaEvent()

        data object Success : SepaEvent()
    }
}
