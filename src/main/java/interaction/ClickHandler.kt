package interaction

/** What a click on a ticket of the shop does. */
fun interface ClickHandler {
    fun onTicketClicked(ticketId: String)
}
