package app.payments.addmethod

/**
 * What the user can do on the permissions (consent) step of sign-up.
 */
interface PermissionsDelegate {
    fun setMarketingGranted(granted: Boolean)

    fun setAnalyticsGranted(granted: Boolean)

    fun navigateBack()

    fun onContinue()

    fun openUrl(url: String)
}
