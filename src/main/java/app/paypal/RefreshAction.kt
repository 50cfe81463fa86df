/*
 * A parameterless action that returns nothing and is called as a function.
 */
package app.paypal

interface RefreshAction {
    operator fun invoke()
}
