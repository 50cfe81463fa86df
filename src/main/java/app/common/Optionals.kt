/*
 * Turns an Optional into a Kotlin nullable value; an empty Optional gives null.
 */
package app.common

import java.util.Optional

fun <T : Any> Optional<T>.orNull(): T? = orElse(null)
