package storage

import app.api.service.ApiService

/**
 * Hands out the one ApiService the app talks to its backend through.
 */
class DataModule(private val apiService: ApiService) {
    fun apiService(): ApiService = apiService

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: DataModule

        fun get(): DataModule = instance
    }
}
