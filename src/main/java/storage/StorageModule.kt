package storage

import app.res.AppContext

/**
 * The app's local storage, created once by the app's start.
 */
class StorageModule {
    fun storage() = app.storage.Storage()

    val localStorage by lazy { LocalStorage(AppContext.get().sharedPreferences()) }

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: StorageModule

        fun get(): StorageModule = instance
    }
}
