package app.client.api

// The parts of the ride graph's HTTP client setup. The backend is reached through ApiService, so
// they are only handed on.

class Client

class Converter

class Interceptor
