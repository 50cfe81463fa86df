package app.composables

/**
 * One dot of the sign-up wizard's progress row.
 */
sealed class StepDot {
    class Done : StepDot()
    class Current : StepDot()
    class Upcoming : StepDot()
}
