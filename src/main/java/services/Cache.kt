package services

import java.util.concurrent.ConcurrentHashMap

/** The app's in-memory cache, kept while the process lives. */
class Cache {
    private val values = ConcurrentHashMap<String, Any>()

    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any) {
        values[key] = value
    }
}
