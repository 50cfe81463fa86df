package app.res

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import app.concurrent.Dispatcher
import app.schedulers.IoScheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers

/**
 * The app's Android context and its preferences, created once by the app's start.
 */
class AppContext(private val app: Application) {
    private val preferences: SharedPreferences = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    fun context(): Context = app

    fun application(): Application = app

    fun sharedPreferences(): SharedPreferences = preferences

    private val mainScheduler = IoScheduler(Schedulers.from(ContextCompat.getMainExecutor(app)))

    /** Runs its work on the main thread. */
    fun mainScheduler(): IoScheduler = mainScheduler

    fun ioScheduler() = IoScheduler(Schedulers.io())

    fun backgroundScheduler() = IoScheduler(Schedulers.computation())

    fun dispatcher() = Dispatcher(Dispatchers.Default)

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: AppContext

        fun get(): AppContext = instance
    }
}
