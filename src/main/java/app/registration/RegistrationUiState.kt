package app.registration

/**
 * What the sign-up screen shows: nothing yet, a step loading, or a step's content.
 */
sealed interface RegistrationUiState {
    data object Idle : RegistrationUiState

    data object Loading : RegistrationUiState

    /**
     * A step ready to show; its kinds are the [SummaryState.Summary] classes.
     */
    sealed interface Ready : RegistrationUiState
}
