package http

import app.api.service.ApiService

/** The app's client of its backend, reached through [apiService]. */
class HttpClient(val apiService: ApiService)
