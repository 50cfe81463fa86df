/*
 * Each static create gives AppComponent one Provider, for the route mapper, the repository or the
 * network source; none of the providers passed in is read.
 */
package route

import dagger.internal.Provider

/**
 * AppComponent's providers for route handling; no caller reads from them yet.
 */
object RouteMapperFactory {
    @JvmStatic
    fun create(): Provider<Any> = Provider { TODO("Route mapper: no caller uses one yet") }
}

object RouteRepositoryFactory {
    @JvmStatic
    fun create(mapper: Provider<*>, repository: Provider<*>): Provider<Any> = Provider { TODO("Route repository: no caller uses one yet") }
}

object RouteNetworkFactory {
    @JvmStatic
    fun create(apiService: Provider<*>): Provider<Any> = Provider { TODO("Route network source: no caller uses one yet") }
}
