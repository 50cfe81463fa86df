/*
 * Builds a MarketingModule from the given application, listener, config provider and environment,
 * accepting only the AirshipConfigProvider.Config form.
 */
package marketing

import android.app.Application
import api.MarketingModuleApi
import api.MarketingModuleFactoryApi
import api.MessageListener
import configuration.AirshipConfigProvider
import environment.AirshipEnvironment

/**
 * Factory to create new instances of the Marketing module
 */
public class MarketingModuleFactory : MarketingModuleFactoryApi {
  /**
   * A null provider or any other subtype goes to the else branch and throws, so a bad setup shows
   * up at creation, not at initialize.
   */
  override fun create(
    application: Application,
    listener: MessageListener,
    airshipConfig: AirshipConfigProvider?,
    environment: AirshipEnvironment,
  ): MarketingModuleApi =
    when (airshipConfig) {
      is AirshipConfigProvider.Config ->
        MarketingModule(
          application,
          listener,
          airshipConfig,
          environment,
        )
      else -> throw IllegalArgumentException("Airship config wasn't configured correctly.")
    }
}
