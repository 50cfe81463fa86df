package common

import app.network.ConfigurationRepository
import app.network.Gateway
import core.ProductRepository
import time.Clock

/**
 * The app's network-side services, created once by the app's start.
 */
class NetworkModule(private val clock: Clock) {
    private val productRepository = ProductRepository()

    fun clock(): Clock = clock

    fun productRepository(): ProductRepository = productRepository

    fun timeFormatter(): TimeFormatter = object : TimeFormatter {}

    fun configurationRepository() = ConfigurationRepository()

    fun gateway() = Gateway(clock)

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: NetworkModule

        fun get(): NetworkModule = instance
    }
}
