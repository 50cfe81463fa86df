package notification

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import text.ErrorMessage

/**
 * A message for the app's notification area, shown as a hint ([Level.INFO]) or a warning.
 */
data class Notification(val level: Level, val message: ErrorMessage) {
    enum class Level { INFO, WARNING }
}

/**
 * Relays notifications from the ride flows to the notification area that is showing.
 */
class NotificationSender {
    private val relay = PublishSubject.create<Notification>().toSerialized()

    val notifications: Observable<Notification> = relay.hide()

    fun send(notification: Notification) = relay.onNext(notification)
}
