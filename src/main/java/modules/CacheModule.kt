package modules

/**
 * The app's caches, created once by the app's start.
 */
class CacheModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: CacheModule

        fun get(): CacheModule = instance
    }
}
