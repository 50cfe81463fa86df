package routing

import dagger.internal.Provider

/** A route that AppComponent's route factory resolves; no caller resolves one yet. */
interface Route

interface RouteHandler

/**
 * Makes the [RouteHandler] for a [Route] from AppComponent's four providers.
 */
class RouteHandlerFactory private constructor(
    val apiService: Provider<*>,
    val network: Provider<*>,
    val timeFormatter: Provider<*>,
    val locale: Provider<*>,
) {
    fun get(route: Route): RouteHandler = TODO("RouteHandler: no caller resolves a route yet")

    companion object {
        @JvmStatic
        fun create(apiService: Provider<*>, network: Provider<*>, timeFormatter: Provider<*>, locale: Provider<*>) =
            RouteHandlerFactory(apiService, network, timeFormatter, locale)
    }
}
