/*
 * Builds the permissions summary screen state from a ready permissions step. Two private templates
 * hold the fixed texts and permission types for the discounts and analytics consent rows.
 * toAddonSummary copies them with the current grant flags, keeps only the rows the caller enables,
 * and passes the step dots and the updating flag through.
 */
package app.payments.addmethod

import app.composables.StepDot
import app.registration.PaymentsConstants
import app.registration.RegistrationEvent
import app.registration.SignUpState
import app.registration.SummaryState
import text.ErrorMessage

private val discountsDefault = AddonSummary(
    name = ErrorMessage.resource(PaymentsConstants.DISCOUNTS_TITLE),
    label = ErrorMessage.resource(PaymentsConstants.DISCOUNTS_SUBTITLE),
    isChecked = false,
    permissionType = RegistrationEvent.ConsentEvent.OnPermissionChecked.PermissionType.DISCOUNTS
)

/**
 * The discounts template sets no info, so this is the only template whose info value is filled in
 * at mapping time.
 */
private val analyticsDefault = AddonSummary(
    name = ErrorMessage.resource(PaymentsConstants.ANALYTICS_TITLE),
    label = ErrorMessage.resource(PaymentsConstants.ANALYTICS_SUBTITLE),
    isChecked = false,
    permissionType = RegistrationEvent.ConsentEvent.OnPermissionChecked.PermissionType.ANALYTICS,
    info = AddonSummary.AddonInfo(
        label = ErrorMessage.resource(PaymentsConstants.ANALYTICS_HINT),
        value = "" // placeholder, replaced with the privacy policy URL in toAddonSummary
    )
)

internal fun SignUpState.Ready.Permissions.toAddonSummary(
    showDiscounts: Boolean,
    showAnalytics: Boolean,
    stepsList: List<StepDot>
): SummaryState.Summary {
    // When privacyPolicyUrl is null, the let yields null, so the analytics row loses its hint
    // entirely. Pairing each row with its flag and then filtering keeps discounts before
    // analytics. With both flags false, the addon list is empty.
    return SummaryState.Summary.Permissions(
        addons = listOf(
            showDiscounts to discountsDefault.copy(isChecked = isMarketingGranted),
            showAnalytics to analyticsDefault.copy(
                isChecked = isAnalyticsGranted,
                info = privacyPolicyUrl?.let { url -> analyticsDefault.info?.copy(value = url) }
            ),
        ).filter { it.first }.map { it.second },
        stepsList = stepsList,
        isLoading = isUpdatingPermissions
    )
}
