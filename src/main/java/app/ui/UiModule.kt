package app.ui

/**
 * The app's UI routing, created once by the app's start.
 */
class UiModule {
    fun uiRouter() = app.ui.routing.UiRouter()

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: UiModule

        fun get(): UiModule = instance
    }
}
