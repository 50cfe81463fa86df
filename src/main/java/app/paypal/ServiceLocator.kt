/*
 * Defines a global registry of factory methods that supply the payment feature's collaborators,
 * from ticket storage and PayPal flows to formatters, settings and navigation. Callers reach it
 * through the companion's instance property, which setup code outside this interface must assign
 * before anything reads it.
 */
package app.paypal

interface ServiceLocator {
    fun ticketStore(): TicketStore
    fun paymentMethodDestinations(): PaymentMethodDestinations
    fun getAddPaymentMethodScreenAction(): GetAddPaymentMethodScreenAction
    fun findPreferredPaymentMethodAction(): FindPreferredPaymentMethodAction
    fun preferredPaymentSaver(): PreferredPaymentSaver
    fun paymentMethodStreamSource(): PaymentMethodStreamSource
    fun tokenSource(): TokenSource
    fun purchaseTicketingProductsAction(): PurchaseTicketingProductsAction
    fun payPalTokenizer(): PayPalTokenizer
    fun paymentMethodAvailability(): PaymentMethodAvailability
    fun nonceExchanger(): NonceExchanger
    fun payPalBrowserFlow(): PayPalBrowserFlow
    fun formatPaymentMethodAction(): FormatPaymentMethodAction
    fun paymentConfirmation(): PaymentConfirmation
    fun formatMoneyAction(): FormatMoneyAction
    fun ticketOptionUtils(): TicketOptionUtils
    fun paymentSettings(): PaymentSettings
    fun ticketsAction(): TicketsAction
    fun sepaListFactory(): SepaListViewModelFactory
    fun paymentMethodsFetcher(): PaymentMethodsFetcher
    fun navigator(): Navigator
    fun userPreferences(): UserPreferences
    fun getPaymentMethodTypesAction(): GetPaymentMethodTypesAction
    fun rideCreationDependency(): RideCreationDependency

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: ServiceLocator

        /**
         * Reading instance before it is assigned throws UninitializedPropertyAccessException,
         * because it is a lateinit property.
         */
        fun get(): ServiceLocator = instance
    }
}
