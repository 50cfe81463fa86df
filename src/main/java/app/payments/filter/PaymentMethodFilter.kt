package app.payments.filter

import app.payments.addmethod.Step

/**
 * The sign-up wizard's overview: its steps in order, and the consents its permissions step asks
 * for (marketing, also called discounts, and analytics).
 */
data class PaymentMethodFilter(
    val steps: List<Step>,
    val allowsMarketing: Boolean,
    val allowsAnalytics: Boolean,
) {
    val discountsEnabled: Boolean get() = allowsMarketing
    val analyticsEnabled: Boolean get() = allowsAnalytics
    val stepCount: Int get() = steps.size

    /**
     * The step's position, counted from 1; null for a step the wizard doesn't have.
     */
    fun statusOf(step: Step): Int? = steps.indexOf(step).takeIf { it >= 0 }?.plus(1)
}
