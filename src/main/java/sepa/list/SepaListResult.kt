package sepa.list

import sepa.PaymentMethod

/** What the SEPA list loads. */
internal sealed interface SepaListResult {
    /** The user's [accounts], and whether the provider lets the user add one. */
    data class SepaDetails(val accounts: List<PaymentMethod.SepaAccount>, val canAdd: Boolean) : SepaListResult
}
