/*
 * Builds a new AppComponent from the shared module singletons on every request and returns its
 * addLogPayPaymentMethodViewModel, cast to the requested type.
 */
package app.di.component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import storage.DataModule
import locale.LocaleModule
import common.NetworkModule
import app.paypal.ServiceLocator
import app.res.AppContext

internal class AddLogPayPaymentMethodViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is never read, so the unchecked cast only holds when callers ask for this view
     * model's type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppComponent
            .builder()
            //create modules
            .localeModule(LocaleModule.get())
            .appContext(AppContext.get())
            .serviceLocator(app.paypal.ServiceLocator.get())
            .dataModule(DataModule.get())
            .networkModule(NetworkModule.get())
            .build()
            .addLogPayPaymentMethodViewModel() as T
    }

}
