package notifications

import text.ErrorMessage

/** A notice for the main screen's banner: its [level], text and what a click on it does. */
class Notification(
    private val level: NotificationLevel,
    private val message: ErrorMessage,
    private val action: Action? = null,
) {
    fun level() = level

    fun message() = message

    fun action() = action

    enum class NotificationLevel { INFO, WARNING, ERROR, MAINTENANCE }

    sealed class Action {
        class LinkAction(private val url: String) : Action() {
            fun url() = url
        }

        class MessageAction(private val message: String) : Action() {
            fun message() = message
        }
    }
}
