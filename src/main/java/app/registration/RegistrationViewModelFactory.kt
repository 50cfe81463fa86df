/*
 * Builds the registration view model through a Dagger component assembled from app-wide
 * singletons, passing the starting step into RegistrationModule.
 */
package app.registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import storage.DataModule
import app.navigation.NavigationHost
import app.payments.addmethod.Step
import app.paypal.ServiceLocator
import app.res.AppContext
import storage.StorageModule
import app.ui.UiModule

class RegistrationViewModelFactory(private val initialStep: Step) : ViewModelProvider.Factory {
    /**
     * The component returns its own view model type, so the cast to T is unchecked and only holds
     * when modelClass matches it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each create call builds a fresh component.
        return DaggerRegistrationComponent.builder()
            .appContext(AppContext.get())
            .storageComponent(StorageModule.get())
            .dataComponent(DataModule.get())
            .paypalComponent(ServiceLocator.get())
            .uiComponent(UiModule.get())
            .navigationComponent(NavigationHost.get())
            .registrationModule(RegistrationModule(initialStep))
            .build()
            .registrationViewModel() as T
    }
}
