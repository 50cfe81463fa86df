/*
 * Hand-built dependency graph for the calrivik screen. The Builder collects five dependencies, and
 * build() throws unless all five were supplied. Each screenViewModel() call on the returned
 * provider builds a fresh products action and takes three components from the locator and the
 * network module. It passes all four to ScreenViewModels.create, which runs the injected factory.
 * Nothing is cached between calls.
 */
package calrivik;

import app.paypal.ServiceLocator;

import app.res.AppContext;

import storage.DataModule;

import common.NetworkModule;

import dagger.internal.Preconditions;

import ticketing.GetTicketingProductsActionImpl;

public abstract class ScreenComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ScreenViewModelFactory screenViewModelFactory;
        private AppContext appContext;
        private DataModule dataModule;
        private ServiceLocator serviceLocator;
        private NetworkModule networkModule;

        /**
         * Each setter returns the same builder, so calls can be chained in any order; a repeated
         * call replaces the earlier value.
         */
        public Builder appContext(AppContext appContext) {
            this.appContext = Preconditions.checkNotNull(appContext);
            return this;
        }

        /**
         * Checks run in field order, so when several dependencies are missing, the error names the
         * earliest one in this list.
         */
        public ScreenViewModelProvider build() {
            Preconditions.checkBuilderRequirement(this.screenViewModelFactory, ScreenViewModelFactory.class);
            Preconditions.checkBuilderRequirement(this.appContext, AppContext.class);
            Preconditions.checkBuilderRequirement(this.dataModule, DataModule.class);
            Preconditions.checkBuilderRequirement(this.serviceLocator, ServiceLocator.class);
            Preconditions.checkBuilderRequirement(this.networkModule, NetworkModule.class);
            // The builder keeps its references after build(), so a second build() yields another
            // independent graph over the same modules.
            return new ScreenComponentImpl(this.screenViewModelFactory, this.appContext, this.dataModule, this.serviceLocator, this.networkModule);
        }

        public Builder networkModule(NetworkModule networkModule) {
            // A null module throws NullPointerException here at the setter, not later at build().
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder serviceLocator(ServiceLocator serviceLocator) {
            this.serviceLocator = Preconditions.checkNotNull(serviceLocator);
            return this;
        }

        public Builder screenViewModelFactory(ScreenViewModelFactory screenViewModelFactory) {
            this.screenViewModelFactory = Preconditions.checkNotNull(screenViewModelFactory);
            return this;
        }

        private Builder() {
        }
    }

    private static final class ScreenComponentImpl implements ScreenViewModelProvider {
        private final ScreenComponentImpl impl = this;
        private final ScreenViewModelFactory screenViewModelFactory;
        private final NetworkModule networkModule;
        private final DataModule dataModule;
        /**
         * serviceLocator supplies the money formatter and the purchase action; dataModule supplies
         * only the api service.
         */
        private final ServiceLocator serviceLocator;

        /**
         * Creates a new action on every call and pulls its repository from networkModule and its
         * service from dataModule.
         */
        private GetTicketingProductsActionImpl getTicketingProductsAction() {
            // checkNotNullFromComponent throws rather than passing on a null returned by either
            // module method.
            return new GetTicketingProductsActionImpl(Preconditions.checkNotNullFromComponent(this.networkModule.productRepository()), Preconditions.checkNotNullFromComponent(this.dataModule.apiService()));
        }

        @Override
        public ScreenViewModel screenViewModel() {
            // Argument order must match the factory's create signature: products action, money
            // formatter, time formatter, purchase action. networkModule supplies both the product
            // repository and the time formatter.
            return ScreenViewModels.create(this.screenViewModelFactory, this.getTicketingProductsAction(), Preconditions.checkNotNullFromComponent(this.serviceLocator.formatMoneyAction()), Preconditions.checkNotNullFromComponent(this.networkModule.timeFormatter()), Preconditions.checkNotNullFromComponent(this.serviceLocator.purchaseTicketingProductsAction()));
        }

        private ScreenComponentImpl(ScreenViewModelFactory screenViewModelFactory, AppContext appContext, DataModule dataModule, ServiceLocator serviceLocator, NetworkModule networkModule) {
            this.screenViewModelFactory = screenViewModelFactory;
            this.networkModule = networkModule;
            this.dataModule = dataModule;
            this.serviceLocator = serviceLocator;
        }
    }
}
