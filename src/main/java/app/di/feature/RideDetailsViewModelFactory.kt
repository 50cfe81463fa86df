/*
 * Builds a FeatureComponent per create call from module singletons plus a RideDetailsProvider for
 * this ride id, then returns feature() cast to the requested type.
 */
package app.di.feature

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import datasource.DataSourceModule
import http.HttpModule
import app.paypal.ServiceLocator

internal class
RideDetailsViewModelFactory(private val rideId: String)
    : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FeatureComponent
            .builder()
            .httpModule(HttpModule
                .get()
            )
            .serviceLocator(ServiceLocator.get())
            .dataSourceModule(DataSourceModule
                .get()
            )
            .rideDetailsProvider(RideDetailsProvider(rideId))
            .build()
            .feature() as T
    }
}
