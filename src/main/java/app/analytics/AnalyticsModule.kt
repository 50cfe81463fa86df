package app.analytics

/**
 * The app's analytics, created once by the app's start.
 */
class AnalyticsModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: AnalyticsModule

        fun get(): AnalyticsModule = instance
    }
}
