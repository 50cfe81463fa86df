package storage

import app.res.AppContext

/**
 * The app's local storage, created once by the app's start.
 */
class StorageModule {
    /** The values kept in the app's preferences. */
    fun storage(): Storage = Storage(AppContext.get().sharedPreferences())

    val localStorage by lazy { LocalStorage(AppContext.get().sharedPreferences()) }

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: StorageModule

        fun get(): StorageModule = instance
    }
}
