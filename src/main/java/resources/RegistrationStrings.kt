package resources

/**
 * The sign-up texts, under the name the details step uses.
 */
typealias RegistrationStrings = app.RegistrationStrings
