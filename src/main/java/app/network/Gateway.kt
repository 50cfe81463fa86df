package app.network

import time.Clock

/** The backend's configuration, as the ride graph hands it on. */
class ConfigurationRepository

/** The way to the backend, on the backend's time: [clock]. */
class Gateway(private val clock: Clock) : Clock by clock
