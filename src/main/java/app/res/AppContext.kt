package app.res

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's Android context and its preferences, created once by the app's start.
 */
class AppContext(private val app: Application) {
    private val preferences: SharedPreferences = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    fun context(): Context = app

    fun application(): Application = app

    fun sharedPreferences(): SharedPreferences = preferences

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: AppContext

        fun get(): AppContext = instance
    }
}
