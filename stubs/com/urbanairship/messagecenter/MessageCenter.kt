/*
 * Stand-in for the outside marketing service's message center (com.urbanairship.android:
 * urbanairship-message-center, which Maven Central does not serve here): its inbox holds the messages
 * put in it, as the service would send them; nothing is fetched.
 */
package com.urbanairship.messagecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The message center: the inbox, and who is asked before a message is shown. */
class r_2 private constructor() {
    private val inbox = Inbox()

    var listener: a_2? = null
        private set

    /** The inbox. */
    fun k(): Inbox = inbox

    /** Sets who is asked before a message is shown. */
    fun r(listener: a_2) {
        this.listener = listener
    }

    /** Asked before a message is shown: true when the app shows it itself. */
    fun interface a_2 {
        fun onShowMessage(messageId: String): Boolean
    }

    companion object {
        private val shared = r_2()

        /** The message center. */
        @JvmStatic
        fun s(): r_2 = shared
    }
}

/** A message of the inbox. */
class Message(val id: String, private val title: String, val body: String) {
    /** The title. */
    fun m(): String = title
}

/** The messages on this device, by id. */
class Inbox internal constructor() {
    private val messages = linkedMapOf<String, Message>()

    /** Fetches the messages sent since the last fetch: with no service, none are. */
    fun k() = Unit

    /** Deletes the messages with [ids]. */
    fun g(ids: Set<String>) {
        messages.keys.removeAll(ids)
    }

    /** The message with [id], or null. */
    fun m(id: String): Message? = messages[id]

    /** Keeps [message], as the service sends it. */
    fun put(message: Message) {
        messages[message.id] = message
    }
}

/** Shows the body of one message of the inbox; nothing when the inbox has no such message. */
class y_2 : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            text = r_2.s().k().m(requireArguments().getString(MESSAGE_ID)!!)?.body
        }

    companion object {
        private const val MESSAGE_ID = "messageId"

        /** The screen of the message with [messageId]. */
        @JvmStatic
        fun J(messageId: String) = y_2().apply { arguments = bundleOf(MESSAGE_ID to messageId) }
    }
}
