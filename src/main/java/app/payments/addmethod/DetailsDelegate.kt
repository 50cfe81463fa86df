package app.payments.addmethod

/**
 * What the user can do on the details step of sign-up.
 */
interface DetailsDelegate {
    fun setNewslettersActivated(activated: Boolean)

    fun setFirstName(value: String)

    fun setEmail(value: String)

    fun setReceiptsActivated(activated: Boolean)

    fun submit()

    fun setMinimumAgeConfirmed(confirmed: Boolean)

    fun setTermsConfirmed(confirmed: Boolean)

    fun setLastName(value: String)

    fun openLink(url: String)
}
