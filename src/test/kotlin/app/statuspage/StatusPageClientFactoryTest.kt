/*
 * Checks that a page's incidents travel from a local StatusPageServer through the API the factory
 * creates and the repository built on it.
 */
package app.statuspage

import api.Incident
import org.junit.Assert.assertEquals
import org.junit.Test
import statuspage.StatusPageServer
import java.time.Instant

class StatusPageClientFactoryTest {
    @Test
    fun thePagesIncidentsComeFromTheStatusPageServerThroughTheClientAndItsRepository() {
        val older = Incident("a1", "Delays in the north", "resolved", Instant.parse("2024-05-01T08:00:00Z"))
        val newer = Incident("b2", "Booking unavailable", "investigating", Instant.parse("2024-05-02T09:30:00Z"))
        StatusPageServer(mapOf("YOUR_STATUSPAGE_PAGE_ID" to listOf(older, newer))).use { server ->
            System.setProperty("statuspage.url", server.url())
            try {
                val factory = StatusPageClientFactory(loggingEnabled = true)

                val incidents = factory.createRepository(factory.createApi()).incidents().blockingGet()

                // The server holds the incidents oldest first, so this expectation requires the
                // chain to return them newest first.
                assertEquals(listOf(newer, older), incidents)
            } finally {
                // Cleared even when the assertion fails, so the server's URL does not carry over
                // into other tests.
                System.clearProperty("statuspage.url")
            }
        }
    }
}
