package app.ui

/**
 * The app's UI routing, created once by the app's start.
 */
class UiModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: UiModule

        fun get(): UiModule = instance
    }
}
