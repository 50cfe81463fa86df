package storage

import android.content.SharedPreferences

/** The app's small values, kept on the device under their keys. */
class Storage(private val preferences: SharedPreferences) {
    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
