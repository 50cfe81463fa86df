/*
 * Builds each payment service from three modules. The app context supplies SharedPreferences for
 * the preferred-method store, the data module's API service backs the repositories, and the locale
 * module feeds the money formatter. The lazy fields form a chain: the nonce flow needs the token
 * source, which needs the payment repository, so the first use of the nonce flow creates all
 * three. Objects that hold shared state, such as the store and the token source, are shared by
 * every accessor that uses them.
 */
package app.paypal

import app.res.AppContext
import bootstrap.BootstrapRepository
import locale.LocaleModule
import repository.PaymentRepository
import repository.PreferredPaymentMethodStore
import storage.DataModule

/**
 * The app's one ServiceLocator, created by the app's start. The stores and repositories are made
 * once, on first use; the actions on them on each call, so the money formatter follows the
 * device's locale. A service no caller can use yet is not made: its accessor throws, saying so.
 */
class ServiceLocatorImpl(
    private val appContext: AppContext,
    private val localeModule: LocaleModule,
    private val dataModule: DataModule,
) : ServiceLocator {
    /**
     * The finder and the saver share this one store, so a method saved through one is the one the
     * other reads.
     */
    private val preferredPaymentMethodStore by lazy { PreferredPaymentMethodStore(appContext.sharedPreferences()) }
    private val paymentRepository by lazy { PaymentRepository(dataModule.apiService()) }
    /**
     * This one instance is returned by tokenSource() and also handed to the nonce flow and to each
     * browser flow, so all of them fetch tokens through the same repository.
     */
    private val tokenSource by lazy { RepositoryTokenSource(paymentRepository) }
    private val nonceFlow by lazy { PaymentNonceFlow(tokenSource) }
    private val bootstrapRepository by lazy { BootstrapRepository(dataModule.apiService()) }

    override fun ticketStore(): TicketStore = TODO("TicketStore: no caller uses one yet")
    override fun paymentMethodDestinations(): PaymentMethodDestinations = TODO("PaymentMethodDestinations: no caller uses one yet")
    /**
     * Each call builds a new router with a new account checker over the API service, but on the
     * shared bootstrap repository.
     */
    override fun getAddPaymentMethodScreenAction(): GetAddPaymentMethodScreenAction =
        PaymentMethodRouter(bootstrapRepository, LogPayAccountChecker(dataModule.apiService()))
    override fun findPreferredPaymentMethodAction(): FindPreferredPaymentMethodAction = PreferredPaymentMethodProvider(preferredPaymentMethodStore)
    override fun preferredPaymentSaver(): PreferredPaymentSaver = PreferredPaymentSaverImpl(preferredPaymentMethodStore)
    override fun paymentMethodStreamSource(): PaymentMethodStreamSource = PaymentMethodStreamProvider(paymentRepository)
    override fun tokenSource(): TokenSource = tokenSource
    override fun purchaseTicketingProductsAction(): PurchaseTicketingProductsAction = TicketPurchaser(nonceFlow, dataModule.apiService())
    override fun payPalTokenizer(): PayPalTokenizer = PayPalAccountTokenizer()
    override fun paymentMethodAvailability(): PaymentMethodAvailability = PaymentMethodAvailabilityChecker(bootstrapRepository)
    override fun nonceExchanger(): NonceExchanger = PayPalNonceExchanger(paymentRepository)
    override fun payPalBrowserFlow(): PayPalBrowserFlow = UserBrowserFlow(tokenSource)
    override fun formatPaymentMethodAction(): FormatPaymentMethodAction = PaymentMethodFormatter()
    override fun paymentConfirmation(): PaymentConfirmation = TODO("PaymentConfirmation: no caller uses one yet")
    /**
     * The locale is read at each call, so a formatter made earlier keeps the locale it was made
     * with.
     */
    override fun formatMoneyAction(): FormatMoneyAction = MoneyFormatter(localeModule.locale())
    override fun ticketOptionUtils(): TicketOptionUtils = TODO("TicketOptionUtils: no caller uses one yet")
    override fun paymentSettings(): PaymentSettings = TODO("PaymentSettings: no caller uses one yet")
    override fun ticketsAction(): TicketsAction = TODO("TicketsAction: no caller uses one yet")
    override fun sepaListFactory(): SepaListViewModelFactory =
        sepa.list.SepaListViewModels(banking.SepaAdapter(dataModule.apiService()), getAddPaymentMethodScreenAction())
    override fun paymentMethodsFetcher(): PaymentMethodsFetcher = PaymentMethodsRepositoryAdapter(paymentRepository)
    /**
     * An anonymous object like this compiles only because Navigator declares no abstract member.
     */
    override fun navigator(): Navigator = object : Navigator {}
    override fun userPreferences(): UserPreferences = TODO("UserPreferences: no caller uses one yet")
    override fun getPaymentMethodTypesAction(): GetPaymentMethodTypesAction = PaymentMethodsLoader(bootstrapRepository)
    override fun rideCreationDependency(): RideCreationDependency = object : RideCreationDependency {}
}
