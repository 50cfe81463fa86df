package repository

import api.Incident
import io.reactivex.rxjava3.core.Single

/** The service incidents of one status page. */
interface StatusPageRepository {
    fun incidents(): Single<List<Incident>>
}
