package app.payments.addmethod

/**
 * What the user can do on the permissions (consent) step of sign-up.
 */
interface PermissionsDelegate {
    fun setLocationGranted(granted: Boolean)

    fun setNotificationsGranted(granted: Boolean)

    fun requestPermissions()

    fun onContinue()

    fun openUrl(url: String)
}
