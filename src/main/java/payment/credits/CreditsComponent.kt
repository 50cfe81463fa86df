package payment.credits

import app.paypal.CreditPackagePurchase
import app.paypal.PayPalPurchaseAction
import app.paypal.ServiceLocator
import app.paypal.TokenPurchaseAction
import storage.DataModule
import storage.StorageModule

/**
 * Builds the buy credits screen's view model: packages and purchases go to the app's backend, the
 * payment services and the money formatter come from the service locator.
 */
class CreditsComponent private constructor(private val serviceLocator: ServiceLocator) {

    fun viewModel(): BuyCreditsViewModel {
        val apiService = DataModule.get().apiService()
        val tokenSource = serviceLocator.tokenSource()
        return BuyCreditsViewModel(
            apiService,
            serviceLocator.paymentMethodAvailability(),
            serviceLocator.paymentMethodsFetcher(),
            CreditPackagePurchase(TokenPurchaseAction(tokenSource), apiService),
            CreditPackagePurchase(PayPalPurchaseAction(tokenSource, serviceLocator.payPalTokenizer()), apiService),
            serviceLocator.formatMoneyAction(),
        )
    }

    /** Takes the app's modules; this screen reads only the service locator. */
    class Builder internal constructor() {
        private var serviceLocator: ServiceLocator? = null

        fun storageModule(storageModule: StorageModule) = this
        fun serviceLocator(serviceLocator: ServiceLocator) = apply { this.serviceLocator = serviceLocator }

        fun build() = CreditsComponent(checkNotNull(serviceLocator) { "serviceLocator" })
    }

    companion object {
        fun builder() = Builder()
    }
}
