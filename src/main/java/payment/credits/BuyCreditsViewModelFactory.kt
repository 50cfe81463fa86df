/*
 * Builds the credits view model from a component wired with the shared storage module and service
 * locator.
 */
package payment.credits

import app.paypal.ServiceLocator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import storage.StorageModule

internal class BuyCreditsViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is not consulted, so any requested type receives this component's view model
     * through an unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreditsComponent.builder()
            .storageModule(StorageModule.get())
            .serviceLocator(ServiceLocator.get())
            .build()
            .viewModel() as T
    }
}
