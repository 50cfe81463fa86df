package app.payments.addmethod

/**
 * The part of sign-up that moves the wizard between its steps.
 */
interface StepsOverviewDelegate
