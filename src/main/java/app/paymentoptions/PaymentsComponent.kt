package app.paymentoptions

import app.paypal.ServiceLocator
import app.res.AppContext
import bootstrap.BootstrapRepository
import common.NetworkModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paypal.TicketShopState
import storage.DataModule
import storage.StorageModule
import user.GetUserProfileAction

/**
 * Builds the payment options screen's view model: the options come from the backend the data
 * module talks to, the type checks and the money formatter from the service locator.
 */
class PaymentsComponent private constructor(private val dataModule: DataModule, private val serviceLocator: ServiceLocator) {

    fun paymentsViewModel(): PaymentsViewModel {
        val apiService = dataModule.apiService()
        val loader = PaymentOptionsLoader(
            apiService,
            BootstrapRepository(apiService),
            serviceLocator.paymentMethodAvailability(),
            TicketShopState(),
            GetUserProfileAction(apiService),
        )
        // The loaded options, or the load's error, reach the store on the main thread: after the screen has subscribed.
        val onMain = object : PaymentItemsSource {
            override suspend fun load() = withContext(Dispatchers.Main.immediate) { loader.load() }
        }
        return PaymentsViewModelImpl(onMain, serviceLocator.formatMoneyAction())
    }

    /** Takes the app's modules; this screen reads only the data module and the service locator. */
    class Builder internal constructor() {
        private var dataModule: DataModule? = null
        private var serviceLocator: ServiceLocator? = null

        fun appContext(appContext: AppContext) = this
        fun storageModule(storageModule: StorageModule) = this
        fun networkModule(networkModule: NetworkModule) = this
        fun dataModule(dataModule: DataModule) = apply { this.dataModule = dataModule }
        fun serviceLocator(serviceLocator: ServiceLocator) = apply { this.serviceLocator = serviceLocator }

        fun build() = PaymentsComponent(checkNotNull(dataModule) { "dataModule" }, checkNotNull(serviceLocator) { "serviceLocator" })
    }

    companion object {
        fun builder() = Builder()
    }
}
