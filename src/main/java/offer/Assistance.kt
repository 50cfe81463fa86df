package offer

/**
 * A hint from the server about the inquired ride, e.g. that it can only start after an idle time.
 */
data class Assistance(
    val util: String?,
    val idleTimeInSeconds: Int?,
    val description: String?,
)
