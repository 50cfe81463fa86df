/*
 * Builds the ride details feature from four modules. The Builder refuses null arguments, and
 * build() fails if any of the four was never set; the component then only stores them. Each
 * feature() call runs the whole chain again. createUseCases draws the products use case from the
 * data source module and two formatting actions from the service locator. createClient pairs those
 * with the HTTP module's client, and FeatureExecutor hands that client to the RideDetailsProvider.
 * Nothing is cached, so every call yields a separately built client.
 */
package app.di.feature;

import app.paypal.FormatMoneyAction;
import app.paypal.FormatPaymentMethodAction;
import app.paypal.ServiceLocator;

import dagger.internal.Preconditions;

import http.HttpClient;

import ridedetails.RideDetailsClientImpl;
import ridedetails.RideDetailsUseCases;

import rides.RideDetailsFeature;

/**
 * Entry point for building a {@link FeatureProvider}.
 */
public abstract class FeatureComponent {

  /**
   * Returns a fresh builder on each call.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for {@link FeatureProvider}.
   */
  public static final class Builder {

    private RideDetailsProvider featureProvider;
    private http.HttpModule networkClient;
    private ServiceLocator appContext;
    private datasource.DataSourceModule dataSource;

    private Builder() {
    }

    public Builder rideDetailsProvider(RideDetailsProvider featureProvider) {
      // Null is refused at once rather than at build(). Calling the setter again overwrites the
      // earlier value.
      this.featureProvider = Preconditions.checkNotNull(featureProvider);
      return this;
    }

    public Builder httpModule(http.HttpModule networkClient) {
      this.networkClient = Preconditions.checkNotNull(networkClient);
      return this;
    }

    public Builder serviceLocator(ServiceLocator appContext) {
      this.appContext = Preconditions.checkNotNull(appContext);
      return this;
    }

    public Builder dataSourceModule(datasource.DataSourceModule dataSource) {
      this.dataSource = Preconditions.checkNotNull(dataSource);
      return this;
    }

    /**
     * Checked in field order. The first unset module fails, with its class named, before any
     * object is built.
     */
    public FeatureProvider build() {
      Preconditions.checkBuilderRequirement(featureProvider, RideDetailsProvider.class);
      Preconditions.checkBuilderRequirement(networkClient, http.HttpModule.class);
      Preconditions.checkBuilderRequirement(appContext, ServiceLocator.class);
      Preconditions.checkBuilderRequirement(dataSource, datasource.DataSourceModule.class);
      return new FeatureComponentImpl(featureProvider, networkClient, appContext, dataSource);
    }
  }

  /** Default implementation of {@link FeatureProvider}. */
  private static final class FeatureComponentImpl implements FeatureProvider {
    /**
     * The four modules are held as given and read only when feature() runs.
     */
    private final RideDetailsProvider featureProvider;
    private final http.HttpModule networkClient;
    private final ServiceLocator appContext;
    private final datasource.DataSourceModule dataSource;
    private final FeatureComponentImpl featureComponent = this;

    private FeatureComponentImpl(
        RideDetailsProvider featureProvider,
        http.HttpModule networkClient,
        ServiceLocator appContext,
        datasource.DataSourceModule dataSource) {
      this.featureProvider = featureProvider;
      this.networkClient = networkClient;
      this.appContext = appContext;
      this.dataSource = dataSource;
    }

    @Override
    public RideDetailsFeature feature() {
      // Builds the client first, then hands it to the provider. A null feature from the provider
      // throws inside FeatureExecutor.
      return FeatureExecutor.execute(featureProvider, createClient());
    }

    private RideDetailsClientImpl createClient() {
      // The HTTP client is fetched and null-checked before createUseCases runs, so a null client
      // fails before the data source is consulted.
      return new RideDetailsClientImpl((HttpClient) Preconditions.checkNotNullFromComponent(networkClient.httpClient()),
          createUseCases());
    }

    private RideDetailsUseCases createUseCases() {
      // The three dependencies are fetched left to right, and the first null throws and stops the
      // rest. Each cast assumes its module returns the named type.
      return new RideDetailsUseCases(
          (products.GetAllProductsUseCase) Preconditions.checkNotNullFromComponent(dataSource.getAllProductsUseCase()),
          (FormatMoneyAction) Preconditions.checkNotNullFromComponent(appContext.formatMoneyAction()),
          (FormatPaymentMethodAction) Preconditions.checkNotNullFromComponent(appContext.formatPaymentMethodAction()));
    }
  }
}
