package modules

import logging.Logger
import services.Cache

/**
 * The app's caches and logger, created once by the app's start.
 */
class CacheModule {
    val logger: Logger = Logger
    val cache = Cache()

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: CacheModule

        fun get(): CacheModule = instance
    }
}
