package repository

import api.Incident
import api.StatusPageApi
import io.reactivex.rxjava3.core.Single

/** The incidents of the status page [pageId], read from the service through [api]. */
class PageRepository(
    private val pageId: String,
    private val api: StatusPageApi,
) : StatusPageRepository {
    override fun incidents(): Single<List<Incident>> = api.incidents(pageId)
}
