/*
 * Each create call builds a fresh PaymentsComponent from the app-wide modules and returns its
 * payments view model cast to T; modelClass is not read.
 */
package app.paymentoptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.AppContext
import app.paypal.ServiceLocator
import storage.DataModule
import common.NetworkModule
import storage.StorageModule

object PaymentsViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaymentsComponent.builder()
        .appContext(AppContext.get())
        .storageModule(StorageModule.get())
        .dataModule(DataModule.get())
        .serviceLocator(ServiceLocator.get())
        .networkModule(NetworkModule.get())
        .build()
        .paymentsViewModel() as T
}
