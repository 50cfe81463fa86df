package http

/**
 * The app's HTTP services, created once by the app's start.
 */
class HttpModule {
    fun httpConfig() = app.http.HttpConfig()

    fun httpClient() = HttpClient(storage.DataModule.get().apiService())

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: HttpModule

        fun get(): HttpModule = instance
    }
}
