package app.analytics

import analytics.Analytics

class AnalyticsModule {
    fun analytics(): Analytics = Analytics
}
