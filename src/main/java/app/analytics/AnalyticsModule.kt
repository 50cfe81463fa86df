package app.analytics

import analytics.Analytics

/**
 * The app's analytics, created once by the app's start.
 */
class AnalyticsModule {
    fun analytics(): Analytics = Analytics

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: AnalyticsModule

        fun get(): AnalyticsModule = instance
    }
}
