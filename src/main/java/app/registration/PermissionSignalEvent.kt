package app.registration

/**
 * Sign-up is finished: the last step was completed.
 */
data object PermissionSignalEvent
