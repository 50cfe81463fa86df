/*
 * Supplies the view model by building a new MainComponent from the tos and global-notifications
 * feature components on every create call. The component's viewModel is cast to whatever class was
 * requested.
 */
package main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import globalnotifications.GlobalNotificationsFeature
import tos.Feature

object MainViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MainComponent
            .builder()
            .featureComponent(Feature.component())
            .globalNotificationsComponent(GlobalNotificationsFeature.component())
            .build()
            .viewModel() as T
}
