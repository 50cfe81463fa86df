/*
 * Builds the app-level object graph with Dagger's runtime helpers. A Builder collects five
 * modules, rejecting null arguments and failing in build() if any is missing. AppComponentImpl
 * then wires its providers once, in its constructor. The RouteFactory is a single shared instance.
 * The ride creation contract and payment view models are built anew on every call from lookups
 * into the modules. Any module lookup that yields null fails with an exception when that call is
 * made.
 */
package app.di.component;

import app.api.service.ApiService;

import app.payment.logpay.AddLogPayPaymentMethodViewModel;
import app.payment.logpay.ManageLogPayAccountViewModel;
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
   * Each call returns a new, empty Builder. Nothing is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for {@link ComponentProvider}.
   */
  public static final class Builder {

    /**
     * Stays null until its setter runs, and build() rejects that case.
     */
    private AppContext appContext;
    private ServiceLocator serviceLocator;
    private locale.LocaleModule localeProvider;
    private storage.DataModule dataModule;
    private common.NetworkModule networkModule;

    private Builder() {
    }

    public Builder appContext(AppContext appContext) {
      // Null is refused here at once rather than later in build(). Calling the setter again
      // replaces the earlier value.
      this.appContext = Preconditions.checkNotNull(appContext);
      return this;
    }

    public Builder serviceLocator(ServiceLocator serviceLocator) {
      this.serviceLocator = Preconditions.checkNotNull(serviceLocator);
      return this;
    }

    public Builder localeModule(locale.LocaleModule localeProvider) {
      this.localeProvider = Preconditions.checkNotNull(localeProvider);
      return this;
    }

    public Builder dataModule(storage.DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder networkModule(common.NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Checks the five modules in field order and fails on the first one never set, naming its
     * class. Each build() gives a separate component.
     */
    public ComponentProvider build() {
      Preconditions.checkBuilderRequirement(appContext, AppContext.class);
      Preconditions.checkBuilderRequirement(serviceLocator, ServiceLocator.class);
      Preconditions.checkBuilderRequirement(localeProvider, locale.LocaleModule.class);
      Preconditions.checkBuilderRequirement(dataModule, storage.DataModule.class);
      Preconditions.checkBuilderRequirement(networkModule, common.NetworkModule.class);
      return new AppComponentImpl(appContext, serviceLocator, localeProvider, dataModule, networkModule);
    }
  }

  /** Default implementation of {@link ComponentProvider}. */
  private static final class AppComponentImpl implements ComponentProvider {
    /**
     * Kept for the per-call lookup in createRouteClient.
     */
    private final storage.DataModule dataModule;
    /**
     * Kept so createApiService can ask for the ride creation dependency on every call.
     */
    private final ServiceLocator serviceLocator;
    private final AppComponentImpl appComponent = this;
    /**
     * Each provider field is assigned once in initialize and never reassigned afterwards.
     */
    private Provider apiServiceProvider;
    private Provider repositoryProvider;
    private Provider routeRepositoryProvider;
    private Provider networkProvider;
    private Provider timeFormatterProvider;
    private Provider localeProviderHolder;
    private RouteHandlerFactory routeFactoryImpl;
    private Provider routeHandlerProvider;

    private AppComponentImpl(
        AppContext appContext,
        ServiceLocator serviceLocator,
        locale.LocaleModule localeProvider,
        storage.DataModule dataModule,
        common.NetworkModule networkModule) {
      this.dataModule = dataModule;
      this.serviceLocator = serviceLocator;
      // Runs after the two fields above are set, though initialize reads its own parameters rather
      // than those fields.
      initialize(appContext, serviceLocator, localeProvider, dataModule, networkModule);
    }

    /**
     * Order matters. apiServiceProvider must exist before the repository and network providers
     * that wrap it, and routeFactoryImpl needs all four of its providers already assigned, or it
     * receives nulls.
     */
    private void initialize(
        AppContext appContext,
        final ServiceLocator serviceLocator,
        final locale.LocaleModule localeProvider,
        final storage.DataModule dataModule,
        final common.NetworkModule networkModule) {
      // The wrapper calls dataModule.apiService() on each get(), not here. A null from the
      // store fails later, at lookup time.
      this.apiServiceProvider = new ApiServiceProvider(dataModule);
      // Both the ratings adapter and the route network factory receive the same
      // apiServiceProvider, so both reach the data module through one lookup path.
      this.repositoryProvider = RatingsAdapter.create(apiServiceProvider);
      // A fresh route mapper is paired with repositoryProvider. The result feeds
      // RouteHandlerFactory below.
      this.routeRepositoryProvider = RouteRepositoryFactory.create(RouteMapperFactory.create(), repositoryProvider);
      this.networkProvider = RouteNetworkFactory.create(apiServiceProvider);
      // The formatter and locale come through the wrapper classes below. Each get() asks its
      // module again.
      this.timeFormatterProvider = new TimeFormatterProvider(networkModule);
      this.localeProviderHolder = new LocaleProvider(localeProvider);
      this.routeFactoryImpl =
      RouteHandlerFactory.create(
      routeRepositoryProvider, networkProvider, timeFormatterProvider, localeProviderHolder);
      // InstanceFactory holds one ProviderRouteFactory, so every routeFactory() call returns that
      // same object.
      this.routeHandlerProvider = ProviderRouteFactory.create(routeFactoryImpl);
    }

    @Override
    public RideCreationContract apiService() {
      // Every call builds a new RideCreationContractImpl with its own RouteClient.
      return createApiService();
    }

    @Override
    public RouteFactory routeFactory() {
      // The cast holds because routeHandlerProvider always yields the ProviderRouteFactory made in
      // initialize.
      return (RouteFactory) routeHandlerProvider.get();
    }

    @Override
    public AddLogPayPaymentMethodViewModel addLogPayPaymentMethodViewModel() {
      // Builds a new view model per call, given an ApiService fetched from the data module at that
      // moment.
      return new AddLogPayPaymentMethodViewModel((ApiService) apiServiceProvider.get());
    }

    @Override
    public ManageLogPayAccountViewModel.Factory manageLogPayAccountViewModelFactory() {
      // A constructor reference serves as the factory, so a view model is created each time the
      // factory's method runs.
      return ManageLogPayAccountViewModel::new;
    }

    private RideCreationContractImpl createApiService() {
      // The route client is built first. A null ride creation dependency from the service locator
      // then throws.
      return new RideCreationContractImpl(createRouteClient(),
          Preconditions.checkNotNullFromComponent(serviceLocator.rideCreationDependency()));
    }

    private RouteClient createRouteClient() {
      // This asks dataModule directly on every call and does not go through
      // apiServiceProvider.
      return new RouteClient(Preconditions.checkNotNullFromComponent(dataModule.apiService()));
    }

    /** Provides {@link ApiService} from the data module. */
    private static final class ApiServiceProvider implements Provider {
      private final storage.DataModule dataModule;

      ApiServiceProvider(storage.DataModule dataModule) {
        this.dataModule = dataModule;
      }

      @Override
      public ApiService get() {
        // Throws when the data module yields null. No value is kept between calls.
        return Preconditions.checkNotNullFromComponent(dataModule.apiService());
      }
    }

    /** Provides {@link TimeFormatter} from a {@link common.NetworkModule}. */
    private static final class TimeFormatterProvider implements Provider {
      private final common.NetworkModule networkModule;

      TimeFormatterProvider(common.NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public TimeFormatter get() {
        // Same per-call lookup and null check as ApiServiceProvider, here for the network module's
        // formatter.
        return Preconditions.checkNotNullFromComponent(networkModule.timeFormatter());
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
        // The null check runs before the cast narrows the returned object to Locale.
        return (Locale) Preconditions.checkNotNullFromComponent(localeSource.locale());
      }
    }
  }
}
