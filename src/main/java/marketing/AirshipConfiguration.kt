/*
 * Gathers Airship settings from the provided config, the environment and app resources, using the
 * string NOT_PROVIDED to mark a missing credential. MarketingModule builds one lazily, checks
 * isMissingRequiredValues before initializing, logs it through toString and maps it to SDK
 * options.
 */
package marketing

import android.content.Context
import configuration.AirshipConfigProvider
import environment.AirshipEnvironment

internal class AirshipConfiguration(
  context: Context,
  airshipConfig: AirshipConfigProvider.Config,
  environment: AirshipEnvironment,
) {
  /**
   * Only the Production environment counts as production; any other AirshipEnvironment uses the
   * development key pair.
   */
  val inProduction = environment is AirshipEnvironment.Production
  val analyticsEnabled = airshipConfig.analyticsEnabled

  /**
   * When orDefault takes its lambda, the value becomes NOT_PROVIDED, which is what
   * isMissingRequiredValues and maskSecret compare against.
   */
  val developmentKey = airshipConfig.developmentKey.orDefault { "NOT_PROVIDED" }
  val developmentSecret = airshipConfig.developmentSecret.orDefault { "NOT_PROVIDED" }

  val productionKey = airshipConfig.productionKey.orDefault { "NOT_PROVIDED" }
  val productionSecret = airshipConfig.productionSecret.orDefault { "NOT_PROVIDED" }

  val notificationChannelName = "Marketing"
  /**
   * A resource that can't be found by name yields -1, which hasInvalidNotificationConfig treats as
   * invalid.
   */
  val notificationIcon = context.resourceId("ic_notification", "drawable", -1)
  val notificationAccentColor = context.resourceId("primary", "color", -1)

  private fun hasInvalidNotificationConfig() =
    notificationChannelName == "NOT_PROVIDED" ||
      notificationIcon == -1 ||
      notificationAccentColor == -1

  /**
   * Only the credentials for the active environment are checked. For example, with inProduction
   * true, a developmentKey of NOT_PROVIDED still gives false if both production values and the
   * notification resources are present.
   */
  fun isMissingRequiredValues(): Boolean =
    if (inProduction) {
      productionKey == "NOT_PROVIDED" ||
        productionSecret == "NOT_PROVIDED" ||
        hasInvalidNotificationConfig()
    } else {
      developmentKey == "NOT_PROVIDED" ||
        developmentSecret == "NOT_PROVIDED" ||
        hasInvalidNotificationConfig()
    }

  // Keeps secrets out of logs and exception messages while still showing whether one is missing.
  private fun maskSecret(secret: String): String =
    if (secret == "NOT_PROVIDED") secret else "****"

  /**
   * Keys are printed as is, but secrets go through maskSecret, so this string can go into the
   * exception message in initialize and the log.
   */
  override fun toString(): String =
    "AirshipConfiguration(" +
      "inProduction=$inProduction, " +
      "analyticsEnabled=$analyticsEnabled, " +
      "developmentKey='$developmentKey', " +
      "developmentSecret='${maskSecret(developmentSecret)}', " +
      "productionKey='$productionKey', " +
      "productionSecret='${maskSecret(productionSecret)}', " +
      "notificationChannelName='$notificationChannelName', " +
      "notificationIcon=$notificationIcon, " +
      "notificationAccentColor=$notificationAccentColor" +
      ")"
}
