package app.di.component;

import app.api.service.ApiService;

import app.payment.logpay.AddLogPayPaymentMethodViewModel;
import app.payment.logpay.ManageLogPayAccountViewModel;
import app.paypal.RideCreationDependency;
import app.paypal.ServiceLocator;

import app.res.AppContext;

import common.TimeFormatter;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Locale;

import ratings.RatingsAdapter;

import ridecreation.RideCreationContract;
import ridecreation.RideCreationContractImpl;

import route.RouteClient;
import route.RouteMapperFactory;
import route.RouteNetworkFactory;
import route.RouteRepositoryFactory;

import routing.RouteHandlerFactory;

/**
 * Entry point for building the app level {@link ComponentProvider}.
 */
public abstract class AppComponent {

  /**
   * Each call returns a new, empty builder. All five setters must be called before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for {@link ComponentProvider}.
   */
  public static final class Builder {

    private AppContext networkModule;
    private ServiceLocator appContext;
    private locale.LocaleModule localeProvider;
    private storage.DataModule settingsStore;
    private common.NetworkModule remoteConfig;

    private Builder() {
    }

    public Builder appContext(AppContext networkModule) {
      // A null argument throws NullPointerException here, so build() never sees one from a setter.
      // Calling a setter again replaces the earlier value.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder serviceLocator(ServiceLocator appContext) {
      this.appContext = Preconditions.checkNotNull(appContext);
      return this;
    }

    public Builder localeModule(locale.LocaleModule localeProvider) {
      this.localeProvider = Preconditions.checkNotNull(localeProvider);
      return this;
    }

    public Builder dataModule(storage.DataModule settingsStore) {
      this.settingsStore = Preconditions.checkNotNull(settingsStore);
      return this;
    }

    public Builder networkModule(common.NetworkModule remoteConfig) {
      this.remoteConfig = Preconditions.checkNotNull(remoteConfig);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first type whose setter was skipped. Each call
     * builds a separate component, so no providers are shared between builds.
     */
    public ComponentProvider build() {
      Preconditions.checkBuilderRequirement(networkModule, AppContext.class);
      Preconditions.checkBuilderRequirement(appContext, ServiceLocator.class);
      Preconditions.checkBuilderRequirement(localeProvider, locale.LocaleModule.class);
      Preconditions.checkBuilderRequirement(settingsStore, storage.DataModule.class);
      Preconditions.checkBuilderRequirement(remoteConfig, common.NetworkModule.class);
      return new AppComponentImpl(networkModule, appContext, localeProvider, settingsStore, remoteConfig);
    }
  }

  /** Default implementation of {@link ComponentProvider}. */
  private static final class AppComponentImpl implements ComponentProvider {
    private final storage.DataModule settingsStore;
    private final ServiceLocator appContext;
    private final AppComponentImpl appComponent = this;
    private Provider settingsStoreProvider;
    private Provider repositoryProvider;
    private Provider apiServiceProvider;
    private Provider networkProvider;
    private Provider remoteConfigProvider;
    private Provider localeProviderHolder;
    private RouteHandlerFactory routeFactoryImpl;
    private Provider routeHandlerProvider;

    private AppComponentImpl(
        AppContext networkModule,
        ServiceLocator appContext,
        locale.LocaleModule localeProvider,
        storage.DataModule settingsStore,
        common.NetworkModule remoteConfig) {
      this.settingsStore = settingsStore;
      this.appContext = appContext;
      initialize(networkModule, appContext, localeProvider, settingsStore, remoteConfig);
    }

    /**
     * Order matters. settingsStoreProvider must exist before the repository and network providers
     * that wrap it, and routeFactoryImpl needs all four of its providers already assigned, or it
     * receives nulls.
     */
    private void initialize(
        AppContext networkModule,
        final ServiceLocator appContext,
        final locale.LocaleModule localeProvider,
        final storage.DataModule settingsStore,
        final common.NetworkModule remoteConfig) {
      // The wrapper calls settingsStore.apiService() on each get(), not here. A null from the
      // store fails later, at lookup time.
      this.settingsStoreProvider = new SettingsStoreProvider(settingsStore);
      this.repositoryProvider = RatingsAdapter.create(settingsStoreProvider);
      this.apiServiceProvider = RouteRepositoryFactory.create(RouteMapperFactory.create(), repositoryProvider);
      this.networkProvider = RouteNetworkFactory.create(settingsStoreProvider);
      this.remoteConfigProvider = new RemoteConfigProvider(remoteConfig);
      this.localeProviderHolder = new LocaleProvider(localeProvider);
      this.routeFactoryImpl =
      RouteHandlerFactory.create(
      apiServiceProvider, networkProvider, remoteConfigProvider, localeProviderHolder);
      // The route factory is wrapped once, so routeFactory() hands out the same instance for the
      // life of this component.
      this.routeHandlerProvider = ProviderRouteFactory.create(routeFactoryImpl);
    }

    @Override
    public RideCreationContract apiService() {
      // Nothing is cached: every call builds a new RouteClient and a new RideCreationContractImpl.
      return createApiService();
    }

    @Override
    public RouteFactory routeFactory() {
      return (RouteFactory) routeHandlerProvider.get();
    }

    @Override
    public AddLogPayPaymentMethodViewModel addLogPayPaymentMethodViewModel() {
      return new AddLogPayPaymentMethodViewModel((ApiService) settingsStoreProvider.get());
    }

    @Override
    public ManageLogPayAccountViewModel.Factory manageLogPayAccountViewModelFactory() {
      return ManageLogPayAccountViewModel::new;
    }

    private RideCreationContractImpl createApiService() {
      // If rideCreationDependency() returns null, this throws NullPointerException instead of
      // passing null into the contract.
      return new RideCreationContractImpl(createRouteClient(),
          (RideCreationDependency) Preconditions.checkNotNullFromComponent(appContext.rideCreationDependency()));
    }

    private RouteClient createRouteClient() {
      // This asks settingsStore directly on every call and does not go through
      // settingsStoreProvider.
      return new RouteClient((ApiService) Preconditions.checkNotNullFromComponent(settingsStore.apiService()));
    }

    /** Provides {@link ApiService} from the settings store. */
    private static final class SettingsStoreProvider implements Provider {
      private final storage.DataModule settingsStore;

      SettingsStoreProvider(storage.DataModule settingsStore) {
        this.settingsStore = settingsStore;
      }

      @Override
      public ApiService get() {
        // A null ApiService throws NullPointerException on each get(), not when the component is
        // built.
        return (ApiService) Preconditions.checkNotNullFromComponent(settingsStore.apiService());
      }
    }

    /** Provides {@link TimeFormatter} from a {@link common.NetworkModule}. */
    private static final class RemoteConfigProvider implements Provider {
      private final common.NetworkModule remoteConfig;

      RemoteConfigProvider(common.NetworkModule remoteConfig) {
        this.remoteConfig = remoteConfig;
      }

      @Override
      public TimeFormatter get() {
        // Like the other wrappers, this reads timeFormatter() afresh on every get().
        return (TimeFormatter) Preconditions.checkNotNullFromComponent(remoteConfig.timeFormatter());
      }
    }

    /** Provides {@link Locale} from a {@link locale.LocaleModule}. */
    private static final class LocaleProvider implements Provider {
      private final locale.LocaleModule localeSource;

      LocaleProvider(locale.LocaleModule localeSource) {
        this.localeSource = localeSource;
      }

      @Override
      public Locale get() {
        // The locale is read on every get(), so a change in the module shows up in later lookups.
        return (Locale) Preconditions.checkNotNullFromComponent(localeSource.locale());
      }
    }
  }
}
