package app

import android.app.Application
import android.content.Intent
import api.MarketingModuleApi
import api.MessageListener
import app.res.R
import configuration.AirshipConfigProvider
import environment.AirshipEnvironment
import main.MainActivity
import marketing.MarketingModuleFactory

/**
 * The marketing module made with the config the app ships (res/values/marketing.xml; an empty value is
 * not provided). A message the service would show opens the app's message screen instead.
 */
fun Application.createMarketingModule(): MarketingModuleApi {
    val config = AirshipConfigProvider.Config(
        analyticsEnabled = resources.getBoolean(R.bool.airship_analytics_enabled),
        developmentKey = getString(R.string.airship_development_key).ifEmpty { null },
        developmentSecret = getString(R.string.airship_development_secret).ifEmpty { null },
        productionKey = getString(R.string.airship_production_key).ifEmpty { null },
        productionSecret = getString(R.string.airship_production_secret).ifEmpty { null },
    )
    val environment =
        if (resources.getBoolean(R.bool.airship_in_production)) AirshipEnvironment.Production else AirshipEnvironment.Development
    val listener = MessageListener { messageId ->
        startActivity(
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(MainActivity.EXTRA_SCREEN, MainActivity.MARKETING_MESSAGE).putExtra("messageId", messageId),
        )
        true
    }
    return MarketingModuleFactory().create(this, listener, config, environment)
}
