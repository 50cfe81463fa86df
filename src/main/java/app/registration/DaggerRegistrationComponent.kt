/*
 * Builder collects the modules, and build() checks that the three it needs were given.
 * registrationViewModel() then builds the four delegates and the view model over them. Each call
 * makes new objects but reuses the module's state.
 */
package app.registration

import actions.GetPrivacyPolicyAction
import actions.UpdatePermissionsAction
import app.navigation.NavigationHost
import app.payments.addmethod.AddPaymentMethodPresenter
import app.payments.addmethod.RegistrationPermissionsDelegate
import app.payments.addmethod.RegistrationStepsOverview
import app.payments.usecases.GetPaymentMethodTypesAction
import app.payments.usecases.StreamPaymentsDataAction
import app.paypal.ServiceLocator
import app.res.AppContext
import app.ui.UiModule
import bootstrap.BootstrapRepository
import registrationactions.GetRegistrationDetailsInitialDataAction
import registrationactions.SignUpAction
import storage.DataModule
import storage.StorageModule
import app.payments.addmethod.RegistrationViewModel as DetailsViewModel

/**
 * The sign-up component, written by hand in the form Dagger generates: it makes the wizard's view
 * model from the backend ([DataModule]), the payment services ([ServiceLocator]) and
 * [RegistrationModule], whose one state, signal flow and scope all four delegates share.
 */
class DaggerRegistrationComponent private constructor(
    private val dataModule: DataModule,
    private val serviceLocator: ServiceLocator,
    private val registrationModule: RegistrationModule,
) {
    /**
     * Each call builds a whole new graph. All graphs from one component share the module's state,
     * signaler and scope, so two calls give two view models that write the same state.
     */
    fun registrationViewModel(): RegistrationViewModel {
        val apiService = dataModule.apiService()
        val state = registrationModule.state()
        val signaler = registrationModule.signaler()
        val scope = registrationModule.coroutineScope()
        // Imported as DetailsViewModel because this package has its own RegistrationViewModel.
        val details = DetailsViewModel(GetRegistrationDetailsInitialDataAction(apiService), SignUpAction(apiService), state, signaler, scope)
        // The payment step's method types come from a new BootstrapRepository, not from the one
        // the service locator holds.
        val payments = AddPaymentMethodPresenter(
            serviceLocator.getAddPaymentMethodScreenAction(),
            serviceLocator.preferredPaymentSaver(),
            GetPaymentMethodTypesAction(BootstrapRepository(apiService)),
            StreamPaymentsDataAction(serviceLocator.paymentMethodStreamSource(), serviceLocator.findPreferredPaymentMethodAction()),
            serviceLocator.formatPaymentMethodAction(),
            state,
            signaler,
            scope,
        )
        val permissions = RegistrationPermissionsDelegate(UpdatePermissionsAction(apiService), GetPrivacyPolicyAction(apiService), state, signaler, scope)
        val steps = RegistrationStepsOverview(registrationModule.initialStep(), registrationModule.stepsOverview(), state, signaler, scope)
        // formatPaymentMethodAction() is asked for a second time here, for the view model itself.
        return RegistrationViewModel(steps, details, payments, permissions, serviceLocator.formatPaymentMethodAction(), scope, state, signaler)
    }

    /**
     * Takes the app's modules the way the other components do; sign-up reads only the backend and
     * the payment services of them.
     */
    class Builder internal constructor() {
        /**
         * These stay null until their setter runs; build() rejects any that are still null.
         */
        private var dataModule: DataModule? = null
        private var serviceLocator: ServiceLocator? = null
        private var registrationModule: RegistrationModule? = null

        /**
         * Ignored, like storageComponent, uiComponent and navigationComponent; each returns the
         * builder unchanged.
         */
        fun appContext(appContext: AppContext) = this

        fun storageComponent(storageModule: StorageModule) = this

        fun dataComponent(dataModule: DataModule) = apply { this.dataModule = dataModule }

        fun paypalComponent(serviceLocator: ServiceLocator) = apply { this.serviceLocator = serviceLocator }

        fun uiComponent(uiModule: UiModule) = this

        fun navigationComponent(navigationHost: NavigationHost) = this

        fun registrationModule(registrationModule: RegistrationModule) = apply { this.registrationModule = registrationModule }

        /**
         * checkNotNull throws IllegalStateException with the given text. For example, calling
         * build() without dataComponent fails with "dataComponent must be set".
         */
        fun build() = DaggerRegistrationComponent(
            checkNotNull(dataModule) { "dataComponent must be set" },
            checkNotNull(serviceLocator) { "paypalComponent must be set" },
            checkNotNull(registrationModule) { "registrationModule must be set" },
        )
    }

    companion object {
        /**
         * The Builder constructor is internal, so code outside the module gets a builder through
         * this.
         */
        fun builder() = Builder()
    }
}
