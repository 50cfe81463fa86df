package app.settings

import format.AddressFormatter

/**
 * The app's settings services, created once by the app's start.
 */
class SettingsModule {
    private val addressFormatter = AddressFormatter()

    fun addressFormatter(): AddressFormatter = addressFormatter

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: SettingsModule

        fun get(): SettingsModule = instance
    }
}
