/*
 * Creates the rating view model by building a Dagger RatingComponent from app-wide context and
 * modules plus a MapUtils built from the rating args. A new component is built on every create
 * call.
 */
package rating.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.AppContext
import storage.DataModule
import models.RatingArgs
import datasource.DataSourceModule
import rides.UseCaseModule

class RatingViewModelFactory(private val args: RatingArgs) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val dataModule = DaggerRatingComponent.builder()
            .appContext(AppContext.get())
            .dataModule(DataModule.get())
            .dataSourceModule(DataSourceModule.get())
            .useCaseModule(UseCaseModule.get())
            .mapUtils(MapUtils(args))
            .build()
        // modelClass is ignored, so this cast holds only when RatingViewModel is the requested
        // type.
        return dataModule.ratingViewModel() as T
    }
}
