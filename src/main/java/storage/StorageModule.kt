package storage

/**
 * The app's local storage, created once by the app's start.
 */
class StorageModule {
    fun storage() = app.storage.Storage()

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: StorageModule

        fun get(): StorageModule = instance
    }
}
