package listscreen

/** The rows of the list of codes redeemed. */
interface ListScreenProvider {
    fun rows(): List<String>
}
