package route

import app.api.service.ApiService

/**
 * The ride-creation client over [apiService], the backend that rides are created on.
 */
class RouteClient(val apiService: ApiService)
