package app.settings

/**
 * The app's settings services, created once by the app's start.
 */
class SettingsModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: SettingsModule

        fun get(): SettingsModule = instance
    }
}
