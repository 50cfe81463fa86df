/*
 * Maps a Notification to a color and an icon based on its level, and turns its optional action
 * into a click handler. It also attaches INFO-level logging of fragment lifecycle events to an
 * activity. The level-based whens have no else branch, so any new NotificationLevel must be
 * handled in both. createClickAction is the only caller of the private navigation and dialog
 * helpers.
 */
package main

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.res.R
import designsystem.ColorResIds
import logging.LogLevel
import logging.Logger
import navigation.MainNavigator
import notifications.Notification
import notifications.Notification.Action.LinkAction
import notifications.Notification.Action.MessageAction
import notifications.Notification.NotificationLevel

internal fun resolveColor(notification: Notification): Int = when (notification.level()) {
    NotificationLevel.INFO -> ColorResIds.colorInfo
    NotificationLevel.WARNING -> ColorResIds.colorWarning
    NotificationLevel.ERROR -> ColorResIds.colorError
    NotificationLevel.MAINTENANCE -> ColorResIds.colorMaintenance
}

/**
 * ERROR, WARNING and INFO share the generic notification icon; only MAINTENANCE gets a separate
 * drawable.
 */
internal fun resolveIcon(notification: Notification): Int = when (notification.level()) {
    NotificationLevel.INFO -> R.drawable.ic_notification
    NotificationLevel.WARNING -> R.drawable.ic_notification
    NotificationLevel.ERROR -> R.drawable.ic_notification
    NotificationLevel.MAINTENANCE -> R.drawable.ic_maintenance
}

private fun isNightMode(context: Context): Boolean {
    val mask = Configuration.UI_MODE_NIGHT_MASK
    val currentNightMode = context.resources.configuration.uiMode and mask
    return currentNightMode == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Logs each fragment creation, destruction, pause and resume. Each callback checks INFO
 * loggability first, so no log call is made when that level is off.
 */
internal fun registerFragmentCallbacks(activity: FragmentActivity) {
    // The trailing true makes the registration recursive, so fragments hosted by child fragment
    // managers are logged as well as the activity's own.
    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.log(f, "created")
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.log(f, "destroyed")
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.log(f, "paused")
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (Logger.isLoggable(LogLevel.INFO)) {
                    Logger.log(f, "resumed")
                }
            }
        },
        true,
    )
}

/**
 * Returns null when the notification has no action, otherwise a lambda for a click. Nothing runs
 * until that lambda is invoked, and it then uses the navigator or context captured here.
 */
internal fun createClickAction(
    notification: Notification,
    navigator: MainNavigator,
    context: Context,
) = when (val action = notification.action()) {
    null -> null
    is LinkAction -> {
        { openTarget(navigator, action) }
    }
    is MessageAction -> {
        { showNotice(context, action) }
    }
}

private fun openTarget(navigator: MainNavigator, action: LinkAction) {
    navigator.navigateTo(action.url())
}

/**
 * Shows a dialog holding only the message text, with no buttons or title, so the context must be
 * one that can display a dialog.
 */
private fun showNotice(context: Context, action: MessageAction) {
    AlertDialog.Builder(context).setMessage(action.message()).show()
}
