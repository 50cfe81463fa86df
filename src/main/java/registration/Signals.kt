package registration

/**
 * What the sign-up steps send on their shared signal flow: events of several kinds.
 */
typealias Signal = Any

/**
 * The details step's request to open a page; the one class app.registration.OpenUrl.
 */
typealias OpenUrlEvent = app.registration.OpenUrl
