package configuration

/** The app's marketing service config; a value that is null is not provided. */
sealed interface AirshipConfigProvider {
    data class Config(
        val analyticsEnabled: Boolean,
        val developmentKey: String?,
        val developmentSecret: String?,
        val productionKey: String?,
        val productionSecret: String?,
    ) : AirshipConfigProvider
}
