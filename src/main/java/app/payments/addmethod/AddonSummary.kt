package app.payments.addmethod

import app.registration.RegistrationEvent.ConsentEvent.OnPermissionChecked
import text.ErrorMessage

/**
 * A consent the permissions step asks for, with an optional link to read more ([AddonInfo.value]
 * is its URL).
 */
data class AddonSummary(
    val name: ErrorMessage,
    val label: ErrorMessage,
    val isChecked: Boolean,
    val permissionType: OnPermissionChecked.PermissionType,
    val info: AddonInfo? = null,
) {
    data class AddonInfo(val label: ErrorMessage, val value: String)
}
