package ratings

import dagger.internal.Provider

/**
 * AppComponent's provider of the repository over the ApiService; no caller reads from it yet.
 */
object RatingsAdapter {
    @JvmStatic
    fun create(apiService: Provider<*>): Provider<Any> = Provider { TODO("Ratings repository: no caller uses one yet") }
}
