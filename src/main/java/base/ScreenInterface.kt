package base

/** What the Activity asks of the screen it shows. */
interface ScreenInterface {
    /** Back was pressed: true when the screen handled it, false to let the Activity go back. */
    fun onBackPressed(): Boolean = false

    /** Whether the screen has its content; a screen that loads it tells. */
    val isLoaded: Boolean
        get() = true

    /** Tells the user that the ride finished, on a screen shown at a ride's end. */
    fun announceRideFinished() {}
}
