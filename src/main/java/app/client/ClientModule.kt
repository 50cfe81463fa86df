package app.client

import app.client.api.Client
import app.client.api.Converter
import app.client.api.Interceptor

/** The ride graph's HTTP client setup (app.inject.ComponentFactory), made by the app's start. */
class ClientModule {
    fun client() = Client()

    fun converter() = Converter()

    fun interceptor() = Interceptor()
}
