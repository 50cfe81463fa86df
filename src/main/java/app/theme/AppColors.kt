package app.theme

/** The app's colours, in Compose. */
fun appColors() = theme.appColors
