package calrivik;

import app.api.service.ApiService;

import app.paypal.FormatMoneyAction;
import app.paypal.PurchaseTicketingProductsAction;
import app.paypal.ServiceLocator;

import app.res.AppContext;

import storage.DataModule2;

import common.NetworkModule;
import core.ProductRepository;
import core.TimeFormatter;

import inject.Checks;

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
        private DataModule2 fragmentModule;
        private ServiceLocator viewModule;
        private NetworkModule settingsModule;

        public Builder appContext(AppContext appContext) {
            this.resourceStoreModule = (AppContext) Checks.checkNotNull(appContext);
            return this;
        }

        /**
         * All five setters must be called before build: each field goes through
         * checkBuilderRequirement, appContext included.
         */
        public ScreenViewModelProvider build() {
            Checks.checkBuilderRequirement(this.screenModule, ScreenViewModelFactory.class);
            Checks.checkBuilderRequirement(this.resourceStoreModule, AppContext.class);
            Checks.checkBuilderRequirement(this.fragmentModule, DataModule2.class);
            Checks.checkBuilderRequirement(this.viewModule, ServiceLocator.class);
            Checks.checkBuilderRequirement(this.settingsModule, NetworkModule.class);
            // The AppContext is passed to the constructor, but the impl does not store it in any
            // field.
            return new ScreenComponentImpl(this.screenModule, this.resourceStoreModule, this.fragmentModule, this.viewModule, this.settingsModule);
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.settingsModule = (NetworkModule) Checks.checkNotNull(networkModule);
            return this;
        }

        public Builder dataModule2(DataModule2 dataModule2) {
            this.fragmentModule = (DataModule2) Checks.checkNotNull(dataModule2);
            return this;
        }

        public Builder serviceLocator(ServiceLocator serviceLocator) {
            this.viewModule = (ServiceLocator) Checks.checkNotNull(serviceLocator);
            return this;
        }

        public Builder screenViewModelFactory(ScreenViewModelFactory screenViewModelFactory) {
            this.screenModule = (ScreenViewModelFactory) Checks.checkNotNull(screenViewModelFactory);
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
        private final DataModule2 fragmentModule;
        private final ServiceLocator viewModule;

        /**
         * Creates a new action on every call and pulls its repository from settingsModule and its
         * service from fragmentModule.
         */
        private GetTicketingProductsActionImpl getTicketingProductsAction() {
            return new GetTicketingProductsActionImpl((ProductRepository) Checks.checkNotNullFromComponent(this.settingsModule.productRepository()), (ApiService) Checks.checkNotNullFromComponent(this.fragmentModule.apiService()));
        }

        @Override
        public ScreenViewModel screenViewModel() {
            // Argument order must match the factory's create signature: products action, money
            // formatter, time formatter, purchase action. settingsModule supplies both the product
            // repository and the time formatter.
            return ScreenViewModels.create(this.screenModule, this.getTicketingProductsAction(), (FormatMoneyAction) Checks.checkNotNullFromComponent(this.viewModule.formatMoneyAction()), (TimeFormatter) Checks.checkNotNullFromComponent(this.settingsModule.timeFormatter()), (PurchaseTicketingProductsAction) Checks.checkNotNullFromComponent(this.viewModule.purchaseTicketingProductsAction()));
        }

        private ScreenComponentImpl(ScreenViewModelFactory screenModule, AppContext appContext, DataModule2 fragmentModule, ServiceLocator viewModule, NetworkModule settingsModule) {
            this.screenModule = screenModule;
            this.settingsModule = settingsModule;
            this.fragmentModule = fragmentModule;
            this.viewModule = viewModule;
        }
    }
}
