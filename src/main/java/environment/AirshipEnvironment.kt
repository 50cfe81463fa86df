package environment

/** Which of the marketing service's key pairs the app uses. */
sealed interface AirshipEnvironment {
    data object Development : AirshipEnvironment
    data object Production : AirshipEnvironment
}
