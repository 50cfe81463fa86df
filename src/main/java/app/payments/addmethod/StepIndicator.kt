/*
 * Produces the row of progress dots for the current sign-up step by asking the filter for that
 * step's position. Dots before it are marked done, the dot at it current, and dots after it
 * upcoming.
 */
package app.payments.addmethod

import app.composables.StepDot
import app.payments.filter.PaymentMethodFilter
import app.registration.SignUpState

fun PaymentMethodFilter.stepIndicators(
    step: SignUpState.Ready.StepContent
): List<StepDot> {
    val currentStep = when (step) {
        is SignUpState.Ready.Details -> statusOf(Step.DETAILS)

        is SignUpState.Ready.Payments -> statusOf(Step.PAYMENTS)

        is SignUpState.Ready.Permissions -> statusOf(Step.PERMISSIONS)
    }
    return buildStepIndicators(
        currentStep, stepCount
    )
}

/**
 * A null position gives no dots at all. For example, stepCount 3 with currentStep 2 gives Done,
 * Current, Upcoming, and a position above stepCount marks every dot done.
 */
private fun buildStepIndicators(currentStep: Int?, stepCount: Int): List<StepDot> {
    return if (currentStep == null) emptyList()
    else (1..stepCount).map { step ->
        when {
            step < currentStep -> StepDot.Done()
            step == currentStep -> StepDot.Current()
            else -> StepDot.Upcoming()
        }
    }
}
