package rides

import app.api.service.ApiService

/**
 * The ride use cases, created once by the app's start.
 */
class UseCaseModule {
    fun getRideUseCase(apiService: ApiService): GetRideUseCase = GetRideUseCase(apiService)

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: UseCaseModule

        fun get(): UseCaseModule = instance
    }
}
