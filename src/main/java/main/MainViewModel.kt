package main

import androidx.lifecycle.ViewModel
import globalnotifications.GlobalNotificationsDelegate
import io.reactivex.rxjava3.core.Observable
import notifications.Notification
import tos.TosNotAcceptedDelegate

/** The main screen's view model: the terms prompt and the global notifications, for its banner. */
abstract class MainViewModel : ViewModel(), TosNotAcceptedDelegate, GlobalNotificationsDelegate {
    val notifications: Observable<Notification> get() = Observable.merge(tosNotAccepted(), globalNotifications())
}
