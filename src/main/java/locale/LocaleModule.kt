package locale

import android.content.Context
import java.util.Locale

/**
 * The device locale, read from the context's configuration on every call.
 */
class LocaleModule(private val context: Context) {
    fun locale(): Locale = context.resources.configuration.locales[0]

    val localeProvider = LocaleProvider(::locale)

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: LocaleModule

        fun get(): LocaleModule = instance
    }
}
