package app.http

/** The HTTP settings the push service is made with. */
class HttpConfig
