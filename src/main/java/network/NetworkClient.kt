package network

import app.api.service.ApiService

/** The backend as the repositories reach it. */
class NetworkClient(val api: ApiService)
