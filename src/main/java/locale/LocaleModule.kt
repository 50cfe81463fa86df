package locale

import android.content.Context
import android.location.Geocoder
import java.util.Locale

/**
 * The device locale, read from the context's configuration on every call.
 */
class LocaleModule(private val context: Context) {
    fun locale(): Locale = context.resources.configuration.locales[0]

    private val geocoder by lazy { Geocoder(context, locale()) }

    /** The device's geocoder, in the locale it has when first asked. */
    fun geocoder(): Geocoder = geocoder

    val localeProvider = LocaleProvider(::locale)

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: LocaleModule

        fun get(): LocaleModule = instance
    }
}
