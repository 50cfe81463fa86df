package rating.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.AppContext
import data.DataModule
import models.RatingArgs
import products.DataSourceModule
import rides.UseCaseModule

class RatingViewModelFactory(private val args: RatingArgs) : ViewModelProvider.Factory {

    /**
     * A new component is built on every create call. The unchecked cast assumes only
     * RatingViewModel is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val dataModule = DaggerRatingComponent.builder()
            .appContext(AppContext.instance())
            .dataModule(DataModule.instance())
            .dataSourceModule(DataSourceModule.instance())
            .useCaseModule(UseCaseModule.instance())
            .mapUtils(MapUtils(args))
            .build()
        return dataModule.ratingViewModel() as T
    }
}
