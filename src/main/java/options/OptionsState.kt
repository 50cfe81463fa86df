package options

/**
 * The ride options as set; they are sent only while [isEnabled].
 */
data class OptionsState(
    val isEnabled: Boolean,
    val values: List<OptionValue>,
)
