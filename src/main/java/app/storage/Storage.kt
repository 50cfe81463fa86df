package app.storage

/** The app's local storage, as the ride graph hands it on. */
class Storage
