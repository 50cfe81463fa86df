/*
 * Makes a MainViewModel that also implements TosNotAcceptedDelegate and
 * GlobalNotificationsDelegate by forwarding each of their calls to the matching injected delegate.
 */
package main

import globalnotifications.GlobalNotificationsDelegate
import tos.TosNotAcceptedDelegate

@Suppress("UseDataClass")
class CombinedNotificationsDelegate(
    private val tosNotAcceptedDelegate: TosNotAcceptedDelegate,
    private val globalNotificationsDelegate: GlobalNotificationsDelegate,
) : MainViewModel(), TosNotAcceptedDelegate by tosNotAcceptedDelegate, GlobalNotificationsDelegate by globalNotificationsDelegate
