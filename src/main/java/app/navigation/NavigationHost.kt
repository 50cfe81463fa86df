package app.navigation

/**
 * The host of the app's screens, created once by the app's start.
 */
class NavigationHost {
    fun screen() = app.screen.Screen()

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: NavigationHost

        fun get(): NavigationHost = instance
    }
}
