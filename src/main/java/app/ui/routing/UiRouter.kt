package app.ui.routing

/** The UI's router, as the ride graph hands it on. */
class UiRouter
