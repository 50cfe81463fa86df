package registrationactions

/**
 * What the details step starts from: the legal pages, the sign-up terms and what the user's
 * account already holds.
 */
data class RatingCriteria(
    val termsOfServiceUrl: String,
    val privacyPolicyUrl: String,
    val imprintUrl: String,
    val isReceiptsActivated: Boolean?,
    val isNewslettersActivated: Boolean?,
    val isEmailMandatory: Boolean,
    val minimumAge: Int?,
    val firstName: String?,
    val lastName: String?,
    val email: String,
    val isTermsConfirmed: Boolean,
    val minimumAgeConfirmed: Boolean,
)
