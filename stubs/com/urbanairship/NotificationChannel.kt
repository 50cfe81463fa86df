// Part of the push SDK stand-in (UAirship.kt).
package qg

/** A notification channel that the SDK creates on the device. */
class f_2(val id: String, val name: CharSequence, val importance: Int)
