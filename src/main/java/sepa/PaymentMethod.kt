package sepa

import java.time.YearMonth

/**
 * A way the user pays. The accounts and cards are the user's stored methods and carry the id the
 * server knows them by.
 */
sealed interface PaymentMethod {
    data object Cash : PaymentMethod

    data object GooglePay : PaymentMethod

    data object ApplePay : PaymentMethod

    /** The user's PayPal account, approved at PayPal for each payment. */
    data object PayPal : PaymentMethod

    /** A SEPA debit mandate; [mandateUrl] is the mandate's page, where the server has one. */
    data class SepaAccount(val id: String, val label: String, val mandateUrl: String? = null) : PaymentMethod

    data class BankAccount(val id: String, val label: String) : PaymentMethod

    /** A stored card, as the card list shows it. */
    sealed interface Card : PaymentMethod {
        val id: String
        val displayName: String
    }

    data class CreditCard(
        override val id: String,
        val label: String,
        val maskedNumber: String,
        val expiry: YearMonth,
    ) : Card {
        override val displayName: String
            get() = maskedNumber
    }

    /** The kinds of method a user can add or the server can enable. */
    enum class Type {
        SEPA_DEBIT,
        CARD,
        PAYPAL,
        SERVICE_CREDITS,
    }
}
