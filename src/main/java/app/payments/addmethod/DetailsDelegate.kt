package app.payments.addmethod

/**
 * What the user can do on the details step of sign-up.
 */
interface DetailsDelegate {
    fun setAgreedToTerms(agreed: Boolean)

    fun setPassword(value: String)

    fun setPasswordConfirmation(value: String)

    fun setSubscribed(subscribed: Boolean)

    fun submit()

    fun setBusy(busy: Boolean)

    fun setReadOnly(readOnly: Boolean)

    fun setEmail(value: String)

    fun openLink(url: String)
}
