package sepa

/**
 * An amount of money in minor units (cents) of an ISO 4217 currency.
 */
data class CreditBalance(
    val amount: Int,
    val currency: String,
) {
    val isZero: Boolean
        get() = amount == 0

    operator fun plus(other: CreditBalance) = CreditBalance(amount + other.amount, currency)
}
