package locale

import java.util.Locale

/** The locale texts are shown in. */
fun interface LocaleProvider {
    fun locale(): Locale
}
