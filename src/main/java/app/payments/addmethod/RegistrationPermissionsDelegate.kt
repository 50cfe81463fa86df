/*
 * Runs the permissions step of a sign-up flow through a shared state flow and a one-shot signal
 * flow. From construction on, it watches the state for a Loading value aimed at the permissions
 * step. It then fetches the privacy policy URL and either replaces the state with a Ready
 * permissions step or emits an error signal. The toggle and continue methods throw unless the
 * state is already Ready on the permissions step, so they must follow a successful load.
 * Continuing marks the step as updating, sends the consents, then signals completion or clears the
 * flag and signals a generic error.
 */
package app.payments.addmethod

import actions.GetPrivacyPolicyAction
import actions.UpdatePermissionsAction
import app.registration.ErrorEvent
import app.registration.OpenUrl
import app.registration.SignUpState
import app.registration.StepIsCompleted
import app.registration.StepNavigateBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import resources.R
import result.OperationResult.OperationFailure
import result.OperationResult.OperationSuccess
import text.ErrorMessage

internal class RegistrationPermissionsDelegate(
    private val updatePermissionsAction: UpdatePermissionsAction,
    private val getPrivacyPolicyAction: GetPrivacyPolicyAction,
    private val mutableState: MutableStateFlow<SignUpState>,
    private val mutableSignaler: MutableSharedFlow<Any>,
    private val coroutineScope: CoroutineScope
) : PermissionsDelegate {

    /**
     * Runs once for each matching Loading value and carries its stepsOverview into the Ready state
     * unchanged.
     */
    private inner class PrivacyPolicyCollector : FlowCollector<SignUpState.Loading> {
        override suspend fun emit(value: SignUpState.Loading) {
            when (val policyResult = getPrivacyPolicyAction.execute()) {
                is OperationSuccess -> {
                    mutableState.value = SignUpState.Ready(
                        stepsOverview = value.stepsOverview,
                        step = SignUpState.Ready.Permissions(privacyPolicyUrl = policyResult.value)
                    )
                }
                is OperationFailure -> {
                    if (Logger.isLoggable(LogLevel.WARN)) {
                        Logger.warn("RegistrationPermissionsDelegate", "Cannot load GetPrivacyPolicyAction!", null)
                    }
                    // On failure the state stays Loading. Because a StateFlow skips values equal
                    // to its current one, nothing reloads until a different matching Loading value
                    // is set.
                    mutableSignaler.emit(ErrorEvent(errorMessage = policyResult.error.message))
                }
            }
        }
    }

    // Loads the privacy policy whenever the permissions step is being loaded.
    init {
        // collect does not return on its own, so this coroutine lives as long as the scope does.
        coroutineScope.launch {
            mutableState.filterIsInstance<SignUpState.Loading>()
                .filter { it.stepToLoad == Step.PERMISSIONS }
                .collect(PrivacyPolicyCollector())
        }
    }

    override fun setMarketingGranted(granted: Boolean) {
        // Throws IllegalStateException unless the state is Ready on the permissions step. The
        // check below repeats the condition only so that step is smart-cast.
        val previousState = (mutableState.value as? SignUpState.Ready)
            ?.takeIf { it.step is SignUpState.Ready.Permissions }
            ?: error("Unexpected state $mutableState}")
        val step = previousState.step
        check(step is SignUpState.Ready.Permissions) { "Unexpected step: $step" }
        // Only the marketing flag changes, and the stepsOverview and other step fields are copied
        // as they are.
        mutableState.value = previousState.copy(step = step.copy(isMarketingGranted = granted))
    }

    override fun setAnalyticsGranted(granted: Boolean) {
        val previousState = (mutableState.value as? SignUpState.Ready)
            ?.takeIf { it.step is SignUpState.Ready.Permissions }
            ?: error("Unexpected state $mutableState}")
        val step = previousState.step
        check(step is SignUpState.Ready.Permissions) { "Unexpected step: $step" }
        mutableState.value = previousState.copy(step = step.copy(isAnalyticsGranted = granted))
    }

    override fun navigateBack() {
        // emit is a suspend call, so it is launched rather than run on the caller's thread.
        coroutineScope.launch {
            mutableSignaler.emit(StepNavigateBack(Step.PERMISSIONS))
        }
    }

    override fun onContinue() {
        val previousState = (mutableState.value as? SignUpState.Ready)
            ?.takeIf { it.step is SignUpState.Ready.Permissions }
            ?: error("Unexpected state $mutableState}")
        val step = previousState.step
        check(step is SignUpState.Ready.Permissions) { "Unexpected step: $step" }
        // The updating flag is set synchronously before the launch, so the state shows progress at
        // once.
        mutableState.value = previousState.copy(
            step = step.copy(isUpdatingPermissions = true)
        )
        coroutineScope.launch {
            // A consent whose category the overview does not allow is sent as null. For example,
            // allowsMarketing false with isMarketingGranted true sends null.
            val isMarketingGranted =
                if (previousState.stepsOverview.allowsMarketing) step.isMarketingGranted else null
            val isAnalyticsGranted =
                if (previousState.stepsOverview.allowsAnalytics) step.isAnalyticsGranted else null
            when (updatePermissionsAction.execute(isAnalyticsGranted = isAnalyticsGranted, isMarketingGranted = isMarketingGranted)) {
                is OperationSuccess -> {
                    // On success the state keeps isUpdatingPermissions true, and the flow moves on
                    // only through this signal.
                    mutableSignaler.emit(StepIsCompleted(Step.PERMISSIONS))
                }
                is OperationFailure -> {
                    // Restores the step captured before the call with the flag cleared, so any
                    // toggles set during the call are replaced.
                    mutableState.value = previousState.copy(
                        step = step.copy(isUpdatingPermissions = false)
                    )
                    mutableSignaler.emit(
                        ErrorEvent(
                            errorMessage = ErrorMessage.fromRes(R.string.error_generic)
                        )
                    )
                }
            }
        }
    }

    override fun openUrl(url: String) {
        coroutineScope.launch {
            // The URL is forwarded as given, with no checks.
            mutableSignaler.emit(OpenUrl(url))
        }
    }

}
