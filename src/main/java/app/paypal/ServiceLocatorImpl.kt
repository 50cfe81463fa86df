package app.paypal

import locale.LocaleModule

/**
 * The app's one ServiceLocator, created by the app's start. Each service is made once, on first
 * use. A service no caller can use yet is not made: its accessor throws, saying so.
 */
class ServiceLocatorImpl(
    private val localeModule: LocaleModule,
) : ServiceLocator {
    private val formatMoneyAction by lazy { MoneyFormatter(localeModule.locale()) }
    private val formatPaymentMethodAction by lazy { PaymentMethodFormatter() }

    override fun ticketStore(): TicketStore = TODO("TicketStore: no caller uses one yet")
    override fun paymentMethodDestinations(): PaymentMethodDestinations = TODO("PaymentMethodDestinations: no caller uses one yet")
    override fun getAddPaymentMethodScreenAction(): GetAddPaymentMethodScreenAction = TODO()
    override fun findPreferredPaymentMethodAction(): FindPreferredPaymentMethodAction = TODO()
    override fun preferredPaymentSaver(): PreferredPaymentSaver = TODO()
    override fun paymentMethodStreamSource(): PaymentMethodStreamSource = TODO()
    override fun tokenSource(): TokenSource = TODO()
    override fun purchaseTicketingProductsAction(): PurchaseTicketingProductsAction = TODO()
    override fun payPalTokenizer(): PayPalTokenizer = TODO()
    override fun nonceTaskFactory(): NonceTaskFactory = TODO()
    override fun nonceExchanger(): NonceExchanger = TODO()
    override fun payPalBrowserFlow(): PayPalBrowserFlow = TODO()
    override fun formatPaymentMethodAction(): FormatPaymentMethodAction = formatPaymentMethodAction
    override fun paymentConfirmation(): PaymentConfirmation = TODO()
    override fun formatMoneyAction(): FormatMoneyAction = formatMoneyAction
    override fun ticketOptionUtils(): TicketOptionUtils = TODO("TicketOptionUtils: no caller uses one yet")
    override fun paymentSettings(): PaymentSettings = TODO("PaymentSettings: no caller uses one yet")
    override fun ticketsAction(): TicketsAction = TODO("TicketsAction: no caller uses one yet")
    override fun sepaListFactory(): SepaListViewModelFactory = TODO("SepaListViewModelFactory: no caller uses one yet")
    override fun handler(): Handler = TODO()
    override fun navigator(): Navigator = TODO("Navigator: no caller uses a member of it yet")
    override fun userPreferences(): UserPreferences = TODO("UserPreferences: no caller uses one yet")
    override fun getPaymentMethodTypesAction(): GetPaymentMethodTypesAction = TODO()
    override fun rideCreationDependency(): RideCreationDependency = TODO("RideCreationDependency: no caller uses a member of it yet")
}
