package http

/**
 * The app's HTTP services, created once by the app's start.
 */
class HttpModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: HttpModule

        fun get(): HttpModule = instance
    }
}
