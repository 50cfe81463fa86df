package app.payments.addmethod

import app.payments.filter.PaymentMethodFilter
import app.registration.PermissionSignalEvent
import app.registration.SignUpState
import app.registration.StepIsCompleted
import app.registration.StepNavigateBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Starts sign-up by loading [initialStep], then loads the next step of [stepsOverview] when one is
 * completed and the one before when the user goes back. Completing the last step finishes the
 * wizard (PermissionSignalEvent).
 */
internal class RegistrationStepsOverview(
    initialStep: Step,
    private val stepsOverview: PaymentMethodFilter,
    private val mutableState: MutableStateFlow<SignUpState>,
    private val mutableSignaler: MutableSharedFlow<Any>,
    private val coroutineScope: CoroutineScope,
) : StepsOverviewDelegate {

    init {
        coroutineScope.launch {
            mutableSignaler.collect { signal ->
                when (signal) {
                    is StepIsCompleted -> stepBeside(signal.currentStep, 1)?.let(::load)
                        // Emitted apart, as this collector can't take a signal while it runs.
                        ?: coroutineScope.launch { mutableSignaler.emit(PermissionSignalEvent) }
                    is StepNavigateBack -> stepBeside(signal.currentStep, -1)?.let(::load)
                }
            }
        }
        load(initialStep)
    }

    private fun stepBeside(step: Step, offset: Int): Step? =
        stepsOverview.statusOf(step)?.let { stepsOverview.steps.getOrNull(it - 1 + offset) }

    private fun load(step: Step) {
        mutableState.value = SignUpState.Loading(step, stepsOverview)
    }
}
