package app.registration

/**
 * The user asked to read the page at [url] (terms, privacy policy, imprint).
 */
data class OpenUrl(val url: String)
