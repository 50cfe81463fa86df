/*
 * Builds a component that hands out a redeem view model assembled from API, data-source and
 * mapping objects. A builder collects the host, data module, service locator and network module,
 * and build fails unless all four are set. Each get call constructs a new view model with a new
 * graph behind it. Building that graph fetches the API service from the data module twice, once
 * for each source.
 */
package feature.redeem;

import app.paypal.ServiceLocator;

import app.res.AppContext;

import redeemdata.RedeemApiSource;
import redeemdata.RedeemDataSource;
import redeemdata.RedeemMapper;
import redeemdata.RedeemRepository;

import storage.DataModule;

import common.NetworkModule;

public abstract class RedeemComponent {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppContext host;

    private DataModule storage;

    private ServiceLocator repository;

    private NetworkModule network;

    public Builder setHost(AppContext host) {
      this.host = dagger.internal.Preconditions.checkNotNull(host);
      return this;
    }

    /**
     * Checks run in this order and throw an IllegalStateException naming the first missing class.
     */
    public RedeemViewModelProvider build() {
      dagger.internal.Preconditions.checkBuilderRequirement(host, AppContext.class);
      dagger.internal.Preconditions.checkBuilderRequirement(storage, DataModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(repository, ServiceLocator.class);
      dagger.internal.Preconditions.checkBuilderRequirement(network, NetworkModule.class);
      return new ComponentImpl(host,storage,repository,network);
    }

    public Builder setRepository(ServiceLocator repository) {
      this.repository = dagger.internal.Preconditions.checkNotNull(repository);
      return this;
    }

    public Builder setStorage(DataModule storage) {
      this.storage = dagger.internal.Preconditions.checkNotNull(storage);
      return this;
    }

    /**
     * Rejects null but stores nothing, so the holder passed here does not reach the built
     * component.
     */
    public Builder setHolder(CodeHolder holder) {
      dagger.internal.Preconditions.checkNotNull(holder);
      return this;
    }

    public Builder setNetwork(NetworkModule network) {
      this.network = dagger.internal.Preconditions.checkNotNull(network);
      return this;
    }

    private Builder() {}
  }

  private static final class ComponentImpl implements RedeemViewModelProvider {
    private final ComponentImpl componentImpl = this;

    private final DataModule storage;

    private final NetworkModule network;

    private final ServiceLocator repository;

    private ComponentImpl(AppContext hostParam, DataModule storageParam, ServiceLocator repositoryParam ,
        NetworkModule networkParam) {
      this.storage = storageParam;
      this.network = networkParam;
      this.repository = repositoryParam;
    }

    /**
     * Takes the time formatter and clock from the network module and the money-formatting action
     * from the service locator. Each is checked for null when the repository is built.
     */
    private RedeemRepository redeemRepository() {
      return new RedeemRepository(dagger.internal.Preconditions.checkNotNullFromComponent(network.timeFormatter()), dagger.internal.Preconditions.checkNotNullFromComponent(network.clock()), dagger.internal.Preconditions.checkNotNullFromComponent(repository.formatMoneyAction()));
    }

    /**
     * The data source gets its own repository instance. The API service is checked first, so a
     * null service throws a NullPointerException before the repository is constructed.
     */
    private RedeemDataSource redeemDataSource() {
      return new RedeemDataSource(dagger.internal.Preconditions.checkNotNullFromComponent(storage.apiService()), redeemRepository());
    }

    private RedeemApiSource redeemApiSource() {
      return new RedeemApiSource(dagger.internal.Preconditions.checkNotNullFromComponent(storage.apiService()));
    }

    /**
     * Arguments are evaluated left to right, so the API source is built before the data source and
     * its repository.
     */
    private RedeemViewModelImpl redeemViewModelImpl() {
      return new RedeemViewModelImpl(redeemApiSource(), redeemDataSource(), new RedeemMapper());
    }

    @Override
    public RedeemViewModel get() {
      return redeemViewModelImpl();
    }
  }
}
