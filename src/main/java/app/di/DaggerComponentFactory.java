/*
 * Assembles a component that hands out a screen view model and a list screen provider, built from
 * six modules and providers supplied through a builder. Callers chain the setters in any order and
 * then call build, which refuses to go on until all six are set. The component caches nothing.
 * Each getter call walks the private factory methods and builds a new object graph, so two calls
 * return distinct objects. Within one graph, the cache and storage repositories each receive their
 * own NetworkClient. Module values are fetched only when a graph is built, so a module returning
 * null fails at getter time, not at build time.
 */
package app.di;

import app.api.service.ApiService;
import app.res.AppContext;

import repository.ApiRepository;
import repository.CacheRepository;
import repository.StorageRepository;
import repository.SyncRepository;

import network.NetworkClient;

import listscreen.ListScreenComponent;
import listscreen.ListScreenProvider;

import services.Cache;
import logging.Logger;

import modules.CacheModule;

import storage.DataModule;

import locale.LocaleModule;
import locale.LocaleProvider;

import storage.LocalStorage;
import storage.StorageModule;

import dagger.internal.Preconditions;

public abstract class DaggerComponentFactory {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Supplies the string that is passed first to both the view model and the list screen
     * component.
     */
    private ValueProvider parent;

    private AppContext host;

    private LocaleModule settings;

    private CacheModule dispatcher;

    private DataModule storage;

    private StorageModule network;

    /**
     * Each setter rejects null at once through checkNotNull and returns the builder for chaining.
     * A second call to the same setter replaces the earlier value.
     */
    public Builder setSettings(LocaleModule settings) {
       this.settings = (LocaleModule) Preconditions.checkNotNull(settings);
       return this;
    }

    public Builder setParent(ValueProvider parent) {
       this.parent = (ValueProvider) Preconditions.checkNotNull(parent);
       return this;
    }

    public Builder setHost(AppContext host) {
       this.host = (AppContext) Preconditions.checkNotNull(host);
       return this;
    }

    public Builder setNetwork(StorageModule network) {
       this.network = (StorageModule) Preconditions.checkNotNull(network);
       return this;
    }

    /**
     * Checks run in this order, and the first unset field makes checkBuilderRequirement throw an
     * IllegalStateException naming its class. The component is created only when all six are
     * present.
     */
    public ComponentContract build() {
      	Preconditions.checkBuilderRequirement(parent, ValueProvider.class);
      	Preconditions.checkBuilderRequirement(host, AppContext.class);
      	Preconditions.checkBuilderRequirement(settings, LocaleModule.class);
      	Preconditions.checkBuilderRequirement(dispatcher, CacheModule.class);
      	Preconditions.checkBuilderRequirement(storage, DataModule.class);
      	Preconditions.checkBuilderRequirement(network, StorageModule.class);
      	return new ComponentImpl(parent,host,settings,dispatcher,storage,network);
    }

    public Builder setStorage(DataModule storage) {
       this.storage = (DataModule) Preconditions.checkNotNull(storage);
       return this;
    }

    public Builder setDispatcher(CacheModule dispatcher) {
       this.dispatcher = (CacheModule) Preconditions.checkNotNull(dispatcher);
       return this;
    }

    private Builder() {}
  }

  private static final class ComponentImpl implements ComponentContract {
    private final ComponentImpl componentImpl = this;

    private final ValueProvider parent;

    private final DataModule dataModule;

    private final CacheModule cacheModule;

    private final StorageModule storageModule;

    private final LocaleModule localeModule;

    private ComponentImpl(ValueProvider parentParam, AppContext hostParam, LocaleModule settingsParam ,
        CacheModule dispatcherParam, DataModule storageParam, StorageModule networkParam) {
      this.parent = parentParam;
      this.dataModule = storageParam;
      this.cacheModule = dispatcherParam;
      this.storageModule = networkParam;
      this.localeModule = settingsParam;
    }

    /**
     * Pairs a fresh NetworkClient with the cache module's Cache. A null Cache makes
     * checkNotNullFromComponent throw a NullPointerException.
     */
    private CacheRepository cacheRepository() {
      return new CacheRepository(networkClient(), (Cache) Preconditions.checkNotNullFromComponent(cacheModule.getCache()));
    }

    /**
     * Combines a new cache repository with a new storage repository, so a single call creates two
     * NetworkClient instances over the API service.
     */
    private SyncRepository syncRepository() {
      return new SyncRepository(cacheRepository(), storageRepository());
    }

    private StorageRepository storageRepository() {
      return new StorageRepository(networkClient(), (LocalStorage) Preconditions.checkNotNullFromComponent(storageModule.getLocalStorage()));
    }

    private NetworkClient networkClient() {
      return new NetworkClient((ApiService) Preconditions.checkNotNullFromComponent(dataModule.apiService()));
    }

    /**
     * Uses the API service directly, with no NetworkClient in between.
     */
    private ApiRepository apiRepository() {
      return new ApiRepository((ApiService) Preconditions.checkNotNullFromComponent(dataModule.apiService()));
    }

    private ListScreenComponent listScreenComponent() {
      return new ListScreenComponent(ProviderHelper.unwrapString(parent), syncRepository(), (Logger) Preconditions.checkNotNullFromComponent(cacheModule.getLogger()), (LocaleProvider) Preconditions.checkNotNullFromComponent(localeModule.getLocaleProvider()));
    }

    /**
     * The view model and the list component share no objects built here. Each call builds its own
     * SyncRepository chain and reads the locale provider anew.
     */
    private ScreenViewModelImpl screenViewModelImpl() {
      return new ScreenViewModelImpl(ProviderHelper.unwrapString(parent), syncRepository(), apiRepository(), (LocaleProvider) Preconditions.checkNotNullFromComponent(localeModule.getLocaleProvider()));
    }

    @Override
    public ScreenViewModel getViewModel() {
      return screenViewModelImpl();
    }

    @Override
    public ListScreenProvider getListSupplier() {
      return listScreenComponent();
    }
  }
}
