/*
 * Each read falls back to defaultValue while the key is unset; each write is saved through
 * apply(), in the background.
 */
package app.preferences

import android.content.SharedPreferences

/**
 * A flag kept in SharedPreferences under [key].
 */
class BooleanPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean = false,
) {
    var value: Boolean
        get() = preferences.getBoolean(key, defaultValue)
        set(value) = preferences.edit().putBoolean(key, value).apply()
}
