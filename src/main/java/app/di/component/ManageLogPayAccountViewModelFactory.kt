/*
 * Carries a LogPayRedirection from construction into the view model. Each create call builds a new
 * AppComponent from the module singletons, takes its manageLogPayAccountViewModelFactory, and
 * passes that factory the stored redirection.
 */
package app.di.component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import storage.DataModule
import locale.LocaleModule
import common.NetworkModule
import app.paypal.ServiceLocator
import app.payment.logpay.LogPayRedirection
import app.res.AppContext

internal class ManageLogPayAccountViewModelFactory(
    private val redirection: LogPayRedirection
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component is rebuilt on every call, so objects scoped to AppComponent are not shared
        // between view models made here.
        return AppComponent
            .builder()
            //create modules
            .appContext(AppContext.get())
            .serviceLocator(ServiceLocator.get())
            .localeModule(LocaleModule.get())
            .dataModule(DataModule.get())
            .networkModule(NetworkModule.get())
            .build()
            .manageLogPayAccountViewModelFactory()
            .create(redirection) as T
    }

}
