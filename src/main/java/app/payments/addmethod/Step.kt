package app.payments.addmethod

/**
 * The sign-up wizard's steps, in the order the user goes through them.
 */
enum class Step {
    DETAILS,
    PAYMENTS,
    PERMISSIONS,
}

/**
 * The step a load is meant for; the same steps under the name the payments step uses.
 */
typealias PaymentsTarget = Step
