/*
 * Three factory objects that the ride graph calls statically; each hands its providers to the
 * shared factory helper together with its product's constructor. The products keep only what they
 * were given, in parts.
 */
package app.ride.realtime

import app.inject.factory
import dagger.internal.Provider

// The ride graph's realtime bindings (app.inject.ComponentFactory); the products hold what they are made from.

object SocketConnectorFactory {
    /**
     * The connector takes the most inputs, eight providers, and passes all of them on unchanged.
     */
    @JvmStatic fun create(
        client: Provider<*>, schedule: Provider<*>, formatMoney: Provider<*>, baseUrl: Provider<*>, configuration: Provider<*>,
        interceptor: Provider<*>, coroutine: Provider<*>, socketManager: Provider<*>,
    ) = factory(client, schedule, formatMoney, baseUrl, configuration, interceptor, coroutine, socketManager) { SocketConnector(it) }
}
object SocketClientFactory {
    @JvmStatic fun create(client: Provider<*>, gateway: Provider<*>, configuration: Provider<*>, timeFormatter: Provider<*>, addressFormatter: Provider<*>) =
        factory(client, gateway, configuration, timeFormatter, addressFormatter) { SocketClient(it) }
}
object FileSocketFactory { @JvmStatic fun create(client: Provider<*>, navigator: Provider<*>) = factory(client, navigator) { FileSocket(it) } }

class SocketConnector(val parts: List<Any?>)
class SocketClient(val parts: List<Any?>)
class FileSocket(val parts: List<Any?>)
