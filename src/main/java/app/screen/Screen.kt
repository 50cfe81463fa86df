package app.screen

/** The screen the ride map is shown on, as the ride graph hands it on. */
class Screen
