package storage

import android.content.SharedPreferences

/** Texts kept on the device, in the app's preferences. */
class LocalStorage(private val preferences: SharedPreferences) {
    fun get(key: String): String? = preferences.getString(key, null)

    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
