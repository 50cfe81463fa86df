package options

/**
 * The value a ride option is set to, under the option's key.
 */
sealed class OptionValue {
    abstract val key: String

    data class StringValue(override val key: String, val value: String) : OptionValue()
    data class BooleanValue(override val key: String, val value: Boolean) : OptionValue()
    data class IntegerValue(override val key: String, val value: Int) : OptionValue()
}
