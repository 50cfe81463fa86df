package datasource

/**
 * The app's product data sources, created once by the app's start.
 */
class DataSourceModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: DataSourceModule

        fun get(): DataSourceModule = instance
    }
}
