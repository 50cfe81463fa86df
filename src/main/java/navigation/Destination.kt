package navigation

/**
 * A screen the app can be sent to.
 */
interface Destination

/** The screen that adds a credit card. */
data object AddCreditCardDestination : Destination

/** The screen that adds a SEPA debit mandate. */
data object AddSepaDestination : Destination
