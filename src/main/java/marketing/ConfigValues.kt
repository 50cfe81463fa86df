package marketing

import android.content.Context

/** This value, or [default]'s when it is missing. */
internal fun String?.orDefault(default: () -> String): String = this ?: default()

/** The id of the app's resource [name] of [type], or [default] when the app has none. */
internal fun Context.resourceId(name: String, type: String, default: Int): Int =
    resources.getIdentifier(name, type, packageName).takeIf { it != 0 } ?: default
