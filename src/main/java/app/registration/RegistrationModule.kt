package app.registration

import app.payments.addmethod.Step
import app.payments.filter.PaymentMethodFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the sign-up delegates share: the wizard's state, its signal flow and the scope they run in
 * (cancelled when the view model is cleared), and the step it starts at.
 */
class RegistrationModule(private val initialStep: Step) {
    private val state = MutableStateFlow<SignUpState>(SignUpState.Init)
    private val signaler = MutableSharedFlow<Any>()
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun initialStep(): Step = initialStep

    /**
     * All three steps, asking for both consents.
     */
    fun stepsOverview() = PaymentMethodFilter(Step.entries, allowsMarketing = true, allowsAnalytics = true)

    fun state(): MutableStateFlow<SignUpState> = state

    fun signaler(): MutableSharedFlow<Any> = signaler

    fun coroutineScope(): CoroutineScope = coroutineScope
}
