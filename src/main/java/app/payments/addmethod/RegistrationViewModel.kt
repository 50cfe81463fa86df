/*
 * Drives the details step of a sign-up flow through a state flow of SignUpState and a shared flow
 * of one-off signals. A collector started at construction waits for a Loading state aimed at the
 * details step, fetches the initial data and replaces the state with a Ready state holding a
 * Details step. The setters and submit each copy that Ready/Details state with some fields
 * changed, and throw if the state is anything else, so they must only run after loading has
 * produced Details. submit checks the email and launches the sign-up request, which ends in a
 * completion signal, or in an error signal and a cleared in-progress flag.
 */
package app.payments.addmethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import text.ErrorMessage
import result.OperationResult.OperationFailure
import result.OperationResult.OperationSuccess
import app.registration.ErrorEvent
import registration.OpenUrlEvent
import registration.Signal
import app.registration.SignUpState
import app.registration.StepIsCompleted
import registrationactions.GetRegistrationDetailsInitialDataAction
import registrationactions.RatingCriteria
import registrationactions.SignUpAction
import registrationactions.SignUpAction.SignUpError.Failed
import registrationactions.SignUpAction.SignUpError.Ok
import resources.RegistrationStrings
import androidx.core.util.PatternsCompat

/**
 * The state and signal flows are passed in, so whoever supplies them sees every update and event
 * made here; all work is launched in coroutineScope.
 */
internal class RegistrationViewModel(
    private val getRegistrationDetailsInitialDataAction: GetRegistrationDetailsInitialDataAction,
    private val signUpAction: SignUpAction,
    private val mutableState: MutableStateFlow<SignUpState>,
    private val mutableSignaler: MutableSharedFlow<Signal>,
    private val coroutineScope: CoroutineScope
): DetailsDelegate {

    init {
        // Loads the initial data whenever the details step is requested
        coroutineScope.launch {
            val loadingSteps = mutableState.filterIsInstance<SignUpState.Loading>()
            val detailsStep = loadingSteps.filter { it.stepToLoad == Step.DETAILS }
            // collect suspends for the life of the scope, so each new Loading value for the
            // details step starts a fresh load.
            detailsStep.collect(InitialDataCollector())
        }
    }

    override fun setNewslettersActivated(activated: Boolean) {
        // Reads the current value and throws IllegalStateException unless it is Ready with a
        // Details step; the check below repeats the test only to smart-cast step.
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        // A null flag stays null, so this toggle only takes effect when the initial data gave it a
        // value.
        if(state.isNewslettersActivated != null) {
            mutableState.value = ready.copy(step = state.copy(isNewslettersActivated = activated))
        }
    }

    override fun setFirstName(value: String) {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        mutableState.value = ready.copy(step = state.copy(firstName = value))
    }

    override fun setEmail(value: String) {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        // Editing the email clears the invalid-email flag, hiding the error until the next submit.
        mutableState.value = ready.copy(step = state.copy(email = value, isInvalidEmailOnSignUp = false))
    }

    override fun setReceiptsActivated(activated: Boolean) {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        if(state.isReceiptsActivated != null) {
            mutableState.value = ready.copy(step = state.copy(isReceiptsActivated = activated))
        }
    }

    // Flags an invalid email, otherwise starts signing up unless it is already in progress
    override fun submit() {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        // A blank email passes, as does one matching the platform email pattern; for example ""
        // proceeds to sign up, while "name" with no @ only sets the invalid flag.
        if(state.email.isBlank() || PatternsCompat.EMAIL_ADDRESS.matcher(state.email).matches()) {
            if(!state.isSigningUp) {
                // The flag is set before the request launches, so repeated submits while a request
                // runs do nothing.
                mutableState.value = ready.copy(step = state.copy(isSigningUp = true))
                signUp(state)
            }
        } else {
            mutableState.value = ready.copy(step = state.copy(isInvalidEmailOnSignUp = true))
        }
    }

    override fun setMinimumAgeConfirmed(confirmed: Boolean) {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        mutableState.value = ready.copy(step = state.copy(minimumAgeConfirmed = confirmed))
    }

    override fun setTermsConfirmed(confirmed: Boolean) {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        mutableState.value = ready.copy(step = state.copy(isTermsConfirmed = confirmed))
    }

    override fun setLastName(value: String) {
        val ready = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
            ?: error("Unexpected state $mutableState}")
        val state = ready.step
        check(state is SignUpState.Ready.Details) { "Unexpected step: $state" }
        mutableState.value = ready.copy(step = state.copy(lastName = value))
    }

    override fun openLink(url: String) {
        coroutineScope.launch {
            if(url.isBlank()) {
                // A blank url gives an ErrorEvent with a resource message instead of an
                // OpenUrlEvent.
                val message = ErrorMessage.CREATOR.fromResource(RegistrationStrings.emptyLinkError)
                mutableSignaler.emit(ErrorEvent(message))
            } else {
                mutableSignaler.emit(OpenUrlEvent(url))
            }
        }
    }

    /**
     * Fields map by position; missing first or last names become empty strings and the other
     * values, nullable flags included, pass through unchanged.
     */
    private fun RatingCriteria.toDetailsState() = SignUpState.Ready.Details(termsOfServiceUrl, privacyPolicyUrl, imprintUrl, isReceiptsActivated, isNewslettersActivated, isEmailMandatory, minimumAge, firstName ?: "", lastName ?: "", email, isTermsConfirmed, minimumAgeConfirmed)

    /**
     * Names and email are trimmed before sending; the age confirmation is sent only when a minimum
     * age exists, otherwise null.
     */
    private fun SignUpState.Ready.Details.toSignUpRequest() = SignUpAction.Request(firstName.trim(), lastName.trim(), email.trim(), isNewslettersActivated.asBoolean(), isReceiptsActivated.asBoolean(), if(minimumAge != null) minimumAgeConfirmed else null)

    private fun signUp(details: SignUpState.Ready.Details) {
        coroutineScope.launch {
            val request = details.toSignUpRequest()
            when(val result = signUpAction(request)) {
                is OperationSuccess -> {
                    mutableSignaler.emit(StepIsCompleted(Step.DETAILS))
                    // Returning here skips clearing isSigningUp, so on success the step stays in
                    // progress while StepIsCompleted is handled.
                    return@launch
                }
                is OperationFailure -> {
                    when(val error = result.error) {
                        is Failed -> mutableSignaler.emit(ErrorEvent(error.message))
                        // This failure emits nothing but still reaches the code below that clears
                        // the flag.
                        Ok -> {}
                    }
                }
            }
            // Clears the in-progress flag after a failed sign up
            val latestState = (mutableState.value as? SignUpState.Ready)?.takeIf { it.step is SignUpState.Ready.Details }
                ?: error("Unexpected state $mutableState}")
            val latestDetails = latestState.step
            check(latestDetails is SignUpState.Ready.Details) { "Unexpected step: $latestDetails" }
            // Re-reads the latest state rather than reusing details, so edits made while the
            // request was running are kept.
            mutableState.value = latestState.copy(step = latestDetails.copy(isSigningUp = false))
        }
    }

    private inner class InitialDataCollector(): FlowCollector<SignUpState.Loading> {

        /**
         * On success the state becomes Ready, keeping the stepsOverview of the Loading value; on
         * failure an ErrorEvent is emitted and the state stays Loading.
         */
        override suspend fun emit(value: SignUpState.Loading) {
            when(val initialData = getRegistrationDetailsInitialDataAction()) {
                is OperationSuccess -> {
                    val state = initialData.value.toDetailsState()
                    mutableState.value = SignUpState.Ready(value.stepsOverview, state)
                }
                is OperationFailure -> mutableSignaler.emit(ErrorEvent((initialData.error).message))
            }
        }
    }
}
