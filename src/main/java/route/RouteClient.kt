package route

import app.api.service.ApiService

/**
 * The ride-creation client over [apiService]; AppComponent only constructs it so far.
 */
class RouteClient(val apiService: ApiService)
