/*
 * Puts MarketingModuleApi in front of the Airship SDK. initialize validates the lazily built
 * AirshipConfiguration, fails fast if values are missing, and starts the SDK on the main
 * dispatcher. The setters then add or remove feature flags on the SDK's shared state, so what the
 * push and message center getters report depends on the order of earlier setter calls.
 */
package marketing

import android.app.Application
import android.app.NotificationManager
import api.MarketingModuleApi
import api.MessageListener
import com.urbanairship.UAirship
import com.urbanairship.f_2.c_2
import com.urbanairship.messagecenter.r_2
import configuration.AirshipConfigProvider
import environment.AirshipEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger

internal class MarketingModule(
  private val application: Application,
  private val listener: MessageListener,
  private val airshipConfig: AirshipConfigProvider.Config,
  private val environment: AirshipEnvironment,
) : MarketingModuleApi {
  /**
   * Built lazily, so the resource lookups against the Application happen on first use rather than
   * at construction.
   */
  private val configLazy = lazy { createConfig() }

  private val config: AirshipConfiguration
    get() = configLazy.value

  private val messageListener =
    r_2.a_2 {
      shouldHandleMessage(it)
    }

  private fun createConfig(): AirshipConfiguration =
    AirshipConfiguration(
      application,
      airshipConfig,
      environment,
    )

  private fun shouldHandleMessage(messageId: String): Boolean = listener.shouldHandle(messageId)

  /**
   * Uses the channel name from config, a fixed channel id and default importance. Both
   * setPushEnabled and setMarketingEnabled call it whenever they enable.
   */
  private fun createDefaultChannel() {
    val defaultChannel =
      qg.f_2(
        "com.urbanairship.default",
        config.notificationChannelName,
        NotificationManager.IMPORTANCE_DEFAULT,
      )

    UAirship
      .N()
      .A()
      .B()
      .d(defaultChannel)
  }

  override suspend fun initialize() {
    if (config.isMissingRequiredValues()) {
      // Secrets stay masked in this message because AirshipConfiguration.toString hides them.
      throw IllegalStateException("Marketing is enabled but not all override values are provided! Config: $config")
    }

    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Initialize marketing with config $config")
    }

    val airshipConfigOptions = config.toAirshipConfigOptions()

    // The scope is created and dropped here, so initialize does not suspend on this job. Unless
    // the caller is already on the main thread, where the immediate dispatcher runs it in place,
    // the block may not have run when initialize returns.
    CoroutineScope(Dispatchers.Main.immediate).launch {
      UAirship.O(
        application,
        airshipConfigOptions,
      ) {
        r_2
          .s()
          .k()
          .k()
        r_2
          .s()
          .r(messageListener)
      }
    }
  }

  override suspend fun deleteMessages(messageIds: Collection<String>) {
    if (messageIds.isEmpty()) {
      return
    }

    // The collection is turned into a set, which drops duplicates; for example, [a, a, b] becomes
    // {a, b}.
    val messageIdsToDelete = messageIds.toSet()

    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Deleting message center messages with ids: $messageIdsToDelete")
    }

    r_2
      .s()
      .k()
      .g(messageIdsToDelete)
  }

  override suspend fun setPushEnabled(enabled: Boolean) {
    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Change push state to $enabled")
    }

    if (enabled) {
      UAirship
        .N()
        .z()
        .d(c_2.e)

      createDefaultChannel()
    } else {
      UAirship
        .N()
        .z()
        .c(c_2.e)
    }

    // The value passed stays true while either push or message center is on. For example, push off
    // with message center on gives true.
    UAirship
      .N()
      .A()
      .Z(enabled || isMessageCenterEnabled())
  }

  override suspend fun setAnalyticsEnabled(enabled: Boolean) {
    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Set analytics to $enabled")
    }

    // Enabling is refused when configuration disables analytics, but disabling always goes
    // through.
    if (enabled && !config.analyticsEnabled) {
      if (Logger.isLoggable(LogLevel.INFO)) {
        Logger.log("Airship", "Will not enable analytics when it's not enabled in configuration")
      }
    } else if (enabled) {
      UAirship
        .N()
        .z()
        .d(c_2.f)
    } else {
      UAirship
        .N()
        .z()
        .c(c_2.f)
    }
  }

  override suspend fun setNamedUser(namedUser: String?) {
    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Set named user to $namedUser")
    }

    // A null name takes the other branch instead of being sent on.
    if (namedUser != null) {
      UAirship
        .N()
        .z()
        .d(c_2.z)

      UAirship
        .N()
        .o()
        .I(namedUser)
    } else {
      UAirship
        .N()
        .o()
        .K()
    }
  }

  override suspend fun setMarketingEnabled(enabled: Boolean) {
    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Set marketing features to $enabled")
    }

    if (enabled) {
      UAirship
        .N()
        .z()
        .d(c_2.z, c_2.c, c_2.y)

      createDefaultChannel()
    } else {
      // Disabling removes more flags than enabling adds, including c_2.e and c_2.d, so
      // isPushEnabled and isMessageCenterEnabled report false afterwards.
      UAirship
        .N()
        .z()
        .c(c_2.e, c_2.d, c_2.z, c_2.c, c_2.y)
    }

    // Unlike the push and message center setters, this passes enabled alone without checking the
    // other feature.
    UAirship
      .N()
      .A()
      .Z(enabled)
  }

  override suspend fun isMessageCenterEnabled(): Boolean =
    UAirship
      .N()
      .z()
      .k(c_2.d)

  override suspend fun setMessageCenterEnabled(enabled: Boolean) {
    if (Logger.isLoggable(LogLevel.INFO)) {
      Logger.log("Airship", "Change message center state to $enabled")
    }

    if (enabled) {
      UAirship
        .N()
        .z()
        .d(c_2.d)
    } else {
      UAirship
        .N()
        .z()
        .c(c_2.d)
    }

    // The same rule as in setPushEnabled, from the message center side: it is true if either
    // feature is on.
    UAirship
      .N()
      .A()
      .Z(isPushEnabled() || enabled)
  }

  override suspend fun isPushEnabled(): Boolean =
    UAirship
      .N()
      .z()
      .k(c_2.e)
}
