/*
 * Data class wrapping a single Step, compared and hashed by that step.
 */
package app.registration

import app.payments.addmethod.Step

data class StepNavigateBack(val currentStep: Step)
