package app.session

/**
 * The user's session, created once by the app's start.
 */
class SessionModule {
    fun session() = Session()

    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: SessionModule

        fun get(): SessionModule = instance
    }
}

/** The user's session, as the ride graph hands it on. */
class Session
