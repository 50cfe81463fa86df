package api

import android.app.Application
import configuration.AirshipConfigProvider
import environment.AirshipEnvironment

/** The marketing module: push, analytics, the named user and the message inbox. */
interface MarketingModuleApi {
    suspend fun initialize()
    suspend fun deleteMessages(messageIds: Collection<String>)
    suspend fun setPushEnabled(enabled: Boolean)
    suspend fun isPushEnabled(): Boolean
    suspend fun setAnalyticsEnabled(enabled: Boolean)
    suspend fun setNamedUser(namedUser: String?)
    suspend fun setMarketingEnabled(enabled: Boolean)
    suspend fun setMessageCenterEnabled(enabled: Boolean)
    suspend fun isMessageCenterEnabled(): Boolean
}

/** Makes the marketing module from the app's marketing config. */
interface MarketingModuleFactoryApi {
    fun create(
        application: Application,
        listener: MessageListener,
        airshipConfig: AirshipConfigProvider?,
        environment: AirshipEnvironment,
    ): MarketingModuleApi
}

/** Asked when a message is to be shown: true when the app shows it itself. */
fun interface MessageListener {
    fun shouldHandle(messageId: String): Boolean
}
