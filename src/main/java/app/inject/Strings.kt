/*
 * String resource ids for the options screen's loading and continue labels.
 */
package app.inject

object Strings {
    val loading = R.string.options_loading
    val continueLabel = R.string.options_continue
}
