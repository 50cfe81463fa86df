// Stand-in for the status page service (an outside server that can't be had here): okhttp's
// MockWebServer, on this machine's loopback address, serves the incidents of the pages it holds,
// computing each answer from them. Point the app's setting statuspage.url at url().
package statuspage

import api.Incident
import com.ioki.lib.incidents.dagger.InstantJsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonadapter.BaseAdapterFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.net.InetAddress

/**
 * The status page server: [pages] maps each page id to its incidents. Started at once; [close]
 * stops it.
 */
class StatusPageServer(private val pages: Map<String, List<Incident>>) : Closeable {
    private val incidentsJson = Moshi.Builder()
        .add(BaseAdapterFactory.INSTANCE)
        .add(InstantJsonAdapter())
        .build()
        .adapter<List<Incident>>(Types.newParameterizedType(List::class.java, Incident::class.java))

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        start(InetAddress.getLoopbackAddress(), 0)
    }

    /** The base URL the app's client reaches the server at. */
    fun url(): String = server.url("/").toString()

    override fun close() = server.shutdown()

    /** GET pages/{id}/incidents: the page's incidents, newest first; anything else is not found. */
    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.pathSegments.orEmpty()
        val incidents = pages[path.getOrNull(1)]
        if (request.method != "GET" || path.size != 3 || path[0] != "pages" || path[2] != "incidents" || incidents == null) {
            return MockResponse().setResponseCode(404)
        }
        return MockResponse()
            .setHeader("Content-Type", "application/json")
            .setBody(incidentsJson.toJson(incidents.sortedByDescending { it.createdAt }))
    }
}
