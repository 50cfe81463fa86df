package app.socket

/** The ride graph's realtime sockets (app.inject.ComponentFactory), made by the app's start. */
class SocketModule {
    fun socketManager() = SocketManager()
}

/** Manages the realtime sockets; there is no realtime backend here, so it is only handed on. */
class SocketManager
