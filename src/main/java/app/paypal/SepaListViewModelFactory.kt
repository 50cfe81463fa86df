package app.paypal

import androidx.lifecycle.ViewModelProvider

/**
 * Makes the SEPA account list's view model; handed out by ServiceLocator.
 */
interface SepaListViewModelFactory : ViewModelProvider.Factory
