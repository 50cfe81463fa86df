package calrivik;

import app.api.service.ApiService;

import app.paypal.FormatMoneyAction;
import app.paypal.PurchaseTicketingProductsAction;
import app.paypal.ServiceLocator;

import app.res.AppContext;

import storage.DataModule;

import common.NetworkModule;
import core.ProductRepository;
import common.TimeFormatter;

import dagger.internal.Preconditions;

import ticketing.GetTicketingProductsActionImpl;

public abstract class ScreenComponent {
    /**
     * Every call gets a fresh builder, and builders keep no state shared with each other.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ScreenViewModelFactory screenModule;
        private AppContext resourceStoreModule;
        private DataModule fragmentModule;
        private ServiceLocator viewModule;
        private NetworkModule settingsModule;

        public Builder appContext(AppContext appContext) {
            this.resourceStoreModule = (AppContext) Preconditions.checkNotNull(appContext);
            return this;
        }

        /**
         * All five setters must be called before build: each field goes through
         * checkBuilderRequirement, appContext included.
         */
        public ScreenViewModelProvider build() {
            Preconditions.checkBuilderRequirement(this.screenModule, ScreenViewModelFactory.class);
            Preconditions.checkBuilderRequirement(this.resourceStoreModule, AppContext.class);
            Preconditions.checkBuilderRequirement(this.fragmentModule, DataModule.class);
            Preconditions.checkBuilderRequirement(this.viewModule, ServiceLocator.class);
            Preconditions.checkBuilderRequirement(this.settingsModule, NetworkModule.class);
            // The AppContext is passed to the constructor, but the impl does not store it in any
            // field.
            return new ScreenComponentImpl(this.screenModule, this.resourceStoreModule, this.fragmentModule, this.viewModule, this.settingsModule);
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.settingsModule = (NetworkModule) Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            this.fragmentModule = (DataModule) Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder serviceLocator(ServiceLocator serviceLocator) {
            this.viewModule = (ServiceLocator) Preconditions.checkNotNull(serviceLocator);
            return this;
        }

        public Builder screenViewModelFactory(ScreenViewModelFactory screenViewModelFactory) {
            this.screenModule = (ScreenViewModelFactory) Preconditions.checkNotNull(screenViewModelFactory);
            return this;
        }

        private Builder() {
        }
    }

    /**
     * Holds no cached objects, so every screenViewModel call creates new dependency instances.
     */
    private static final class ScreenComponentImpl implements ScreenViewModelProvider {
        private final ScreenComponentImpl impl = this;
        private final ScreenViewModelFactory screenModule;
        private final NetworkModule settingsModule;
        private final DataModule fragmentModule;
        private final ServiceLocator viewModule;

        /**
         * Creates a new action on every call and pulls its repository from settingsModule and its
         * service from fragmentModule.
         */
        private GetTicketingProductsActionImpl getTicketingProductsAction() {
            return new GetTicketingProductsActionImpl((ProductRepository) Preconditions.checkNotNullFromComponent(this.settingsModule.productRepository()), (ApiService) Preconditions.checkNotNullFromComponent(this.fragmentModule.apiService()));
        }

        @Override
        public ScreenViewModel screenViewModel() {
            // Argument order must match the factory's create signature: products action, money
            // formatter, time formatter, purchase action. settingsModule supplies both the product
            // repository and the time formatter.
            return ScreenViewModels.create(this.screenModule, this.getTicketingProductsAction(), (FormatMoneyAction) Preconditions.checkNotNullFromComponent(this.viewModule.formatMoneyAction()), (TimeFormatter) Preconditions.checkNotNullFromComponent(this.settingsModule.timeFormatter()), (PurchaseTicketingProductsAction) Preconditions.checkNotNullFromComponent(this.viewModule.purchaseTicketingProductsAction()));
        }

        private ScreenComponentImpl(ScreenViewModelFactory screenModule, AppContext appContext, DataModule fragmentModule, ServiceLocator viewModule, NetworkModule settingsModule) {
            this.screenModule = screenModule;
            this.settingsModule = settingsModule;
            this.fragmentModule = fragmentModule;
            this.viewModule = viewModule;
        }
    }
}
