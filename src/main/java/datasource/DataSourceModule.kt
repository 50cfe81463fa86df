package datasource

import app.api.service.ApiService
import products.GetAllProductsUseCase

/**
 * The app's product data sources, created once by the app's start.
 */
class DataSourceModule(private val apiService: ApiService) {
    fun getAllProductsUseCase(): GetAllProductsUseCase = GetAllProductsUseCase(apiService)

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: DataSourceModule

        fun get(): DataSourceModule = instance
    }
}
