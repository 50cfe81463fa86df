/*
 * Assembles the main view model: a Builder collects the terms and global-notifications delegates,
 * build() requires both, and viewModel() joins them in a new CombinedNotificationsDelegate on each
 * call.
 */
package main

import globalnotifications.GlobalNotificationsDelegate
import tos.TosNotAcceptedDelegate

/** Puts the main view model together from the terms and global-notifications features. */
class MainComponent private constructor(
    private val tos: TosNotAcceptedDelegate,
    private val globalNotifications: GlobalNotificationsDelegate,
) {
    fun viewModel(): MainViewModel = CombinedNotificationsDelegate(tos, globalNotifications)

    class Builder {
        private var tos: TosNotAcceptedDelegate? = null
        private var globalNotifications: GlobalNotificationsDelegate? = null

        fun featureComponent(component: TosNotAcceptedDelegate) = apply { tos = component }

        fun globalNotificationsComponent(component: GlobalNotificationsDelegate) = apply { globalNotifications = component }

        // checkNotNull throws IllegalStateException when either component was never set, so both
        // setters must run before build.
        fun build() = MainComponent(checkNotNull(tos), checkNotNull(globalNotifications))
    }

    companion object {
        fun builder() = Builder()
    }
}
