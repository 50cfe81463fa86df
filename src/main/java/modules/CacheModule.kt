package modules

import logging.Logger

/**
 * The app's caches and logger, created once by the app's start.
 */
class CacheModule {
    val logger: Logger = Logger

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: CacheModule

        fun get(): CacheModule = instance
    }
}
