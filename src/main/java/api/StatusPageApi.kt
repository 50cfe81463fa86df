package api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import java.time.Instant

/**
 * The status page service's HTTP API: the incidents that a status page reports.
 */
interface StatusPageApi {
    @GET("pages/{pageId}/incidents")
    fun incidents(@Path("pageId") pageId: String): Single<List<Incident>>
}

/** One service incident as the status page reports it. */
data class Incident(
    val id: String,
    val name: String,
    val status: String,
    val createdAt: Instant,
)
