package destinations

import navigation.Destination

/** Buys credit packages. */
data object CreditsDestination : Destination

/** The user's passes (personal discounts). */
data object DiscountsDestination : Destination

/** The SEPA accounts. */
data object InvoicesDestination : Destination

/** Redeems a promo or voucher code. */
data object RedeemDestination : Destination

/** The LogPay account and its transactions. */
data object TransactionsDestination : Destination

/** The stored credit cards. */
data object CardsDestination : Destination

/** The PayPal payment method. */
data object PaypalDestination : Destination

/** A move that is no screen: BACK leaves the current screen. */
data class NavigationEvent(val type: Type) {
    enum class Type { BACK }
}
