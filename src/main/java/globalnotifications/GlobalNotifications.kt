/*
 * Builds the notices every user sees: the service status notices, fetched from the backend on the
 * IO dispatcher, merged with one warning for each value the clock-offset filter emits.
 */
package globalnotifications

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.res.R
import com.ioki.lib.api.v1.models.ApiNotification
import common.NetworkModule
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxMaybe
import main.TimeOffsetWarningFilter
import notifications.Notification
import storage.DataModule
import text.ErrorMessage
import time.ServerTimeOffsets

/** The notices for every user: the service's own, and the warning that the device clock is off. */
interface GlobalNotificationsDelegate {
    fun globalNotifications(): Observable<Notification>
}

object GlobalNotificationsFeature {
    fun component(): GlobalNotificationsDelegate {
        val api = DataModule.get().apiService()
        // The clock offsets are measured through the same ApiService that gives the status
        // notices.
        return ServiceNotices(api, TimeOffsetWarningFilter(ServerTimeOffsets(api, NetworkModule.get().clock())))
    }
}

private class ServiceNotices(api: ApiService, clockWarning: TimeOffsetWarningFilter) : GlobalNotificationsDelegate {
    /**
     * cache() shares one status request among all subscribers; a non-Success status gives an empty
     * Maybe, leaving only clock warnings, and each notice's level must name a NotificationLevel
     * constant for valueOf.
     */
    private val notices = Observable.merge(
        rxMaybe(Dispatchers.IO) { (api.getServiceStatus() as? RideCreationResult.Success)?.value }
            .flattenAsObservable { it }
            .map { Notification(Notification.NotificationLevel.valueOf(it.level), ErrorMessage.fromText(it.message), it.url?.let(Notification.Action::LinkAction)) },
        clockWarning.warningFlow.map { Notification(Notification.NotificationLevel.WARNING, ErrorMessage.fromRes(R.string.clock_offset_warning)) },
    ).cache()

    override fun globalNotifications(): Observable<Notification> = notices
}
