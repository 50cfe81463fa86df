package designsystem

import app.res.R

/** The banner colour of each notification level. */
object ColorResIds {
    val colorInfo = R.color.notification_info
    val colorWarning = R.color.notification_warning
    val colorError = R.color.notification_error
    val colorMaintenance = R.color.notification_maintenance
}
