package routing

import dagger.internal.Provider

/** A route that AppComponent's route factory resolves; no caller resolves one yet. */
interface Route

/** The handler of [route], with the route repository, network, time formatter and locale; no caller uses it yet. */
class RouteHandler(val route: Route, val repository: Provider<*>, val network: Provider<*>, val timeFormatter: Provider<*>, val locale: Provider<*>)

/**
 * Makes the [RouteHandler] for a [Route] from AppComponent's four providers.
 */
class RouteHandlerFactory private constructor(
    val apiService: Provider<*>,
    val network: Provider<*>,
    val timeFormatter: Provider<*>,
    val locale: Provider<*>,
) {
    fun get(route: Route) = RouteHandler(route, apiService, network, timeFormatter, locale)

    companion object {
        @JvmStatic
        fun create(apiService: Provider<*>, network: Provider<*>, timeFormatter: Provider<*>, locale: Provider<*>) =
            RouteHandlerFactory(apiService, network, timeFormatter, locale)
    }
}
