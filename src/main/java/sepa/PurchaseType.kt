package sepa

/**
 * What a payment is for; the payment methods offered depend on it.
 */
enum class PurchaseType {
    TICKETING_PRODUCT,
}
