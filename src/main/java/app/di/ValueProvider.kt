package app.di

/** Gives the parent's value (the signed-in user's id) each time it is read. */
fun interface ValueProvider {
    fun get(): Any
}
