/*
 * Wires the object graph behind a RideOrchestrator from modules the caller supplies. Builder
 * collects eighteen modules through setters that reject null, creates five more with no-argument
 * constructors, and refuses to build until every required one is present. ComponentImpl's
 * constructor then runs five initialize steps in a fixed order, turning those modules into
 * Provider objects. There are three kinds: thin adapters that call one module accessor per get(),
 * factory providers that combine other providers, and DoubleCheck or SingleCheck wrappers that
 * keep the first instance they produce. Later steps capture provider fields that earlier steps
 * assigned. In this component's own methods, rideOrchestrator() is the only caller of get(), so
 * objects are pulled from the graph on that call rather than at build time.
 */
package app.inject;

import app.paypal.FindPreferredPaymentMethodAction;
import app.paypal.FormatMoneyAction;
import app.paypal.GetPaymentMethodTypesAction;
import app.paypal.PaymentMethodsFetcher;
import app.paypal.Navigator;
import app.paypal.ServiceLocator;

import app.ride.booking.BookingRepositoryFactory;
import app.ride.booking.ClockFactory;
import app.ride.booking.HttpClientFactory;
import app.ride.booking.JobSchedulerFactory;
import app.ride.booking.KeyValueStoreFactory;
import app.ride.booking.LocaleSourceFactory;
import app.ride.booking.PriceFormatterFactory;
import app.ride.booking.PushServiceFactory;
import app.ride.booking.RideDispatcherFactory;
import app.ride.booking.RideListFactory;
import app.ride.booking.RideLocationFactory;
import app.ride.booking.RideMapFactory;
import app.ride.booking.RideNavigatorFactory;
import app.ride.booking.RideOptionsFactory;
import app.ride.booking.RidePreferencesFactory;
import app.ride.booking.RideRepositoryFactory;
import app.ride.booking.RideSearchFactory;
import app.ride.booking.RideServiceFactory;
import app.ride.booking.RideSheetFactory;
import app.ride.booking.RideStateFactory;
import app.ride.booking.SessionManagerFactory;
import app.ride.booking.SettingsRepositoryFactory;
import app.ride.booking.TicketRepositoryFactory;
import app.ride.booking.TicketStoreFactory;
import app.ride.booking.TimeZoneFactory;
import app.ride.booking.UserSettingsFactory;
import app.ride.booking.VoucherRepositoryFactory;

import app.ride.bottomsheet.BookingBindingFactory;
import app.ride.bottomsheet.DirectionBindingFactory;
import app.ride.bottomsheet.DirectionFactory;
import app.ride.bottomsheet.ModelBindingFactory;
import app.ride.bottomsheet.PaymentBindingFactory;
import app.ride.bottomsheet.RideBindingFactory;
import app.ride.bottomsheet.RideBindingsFactory;
import app.ride.bottomsheet.RideListBindingFactory;
import app.ride.bottomsheet.RideSourceBindingFactory;
import app.ride.bottomsheet.ViewBindingFactory;

import app.geo.ApiFactory;
import app.geo.AreaProviderFactory;
import app.geo.AreaSerializerFactory;
import app.geo.BaseUrlFactory;
import app.geo.CacheEntryFactory;
import app.geo.CardRepositoryFactory;
import app.geo.RemoteRideInquiryFactory;
import app.geo.ConfigurationFactory;
import app.geo.DataSourceFactory;
import app.geo.HttpInterceptorFactory;
import app.geo.MapUtils;
import app.geo.PairProviderFactory;
import app.geo.PreferenceProviderFactory;
import app.geo.PreferenceStoreFactory;
import app.geo.ProviderFactory;
import app.geo.ProviderPairFactory;
import app.geo.ResultFactory;
import app.geo.ResultProviderFactory;
import app.geo.RideSourceFactory;
import app.geo.InquiryCountdownCalculatorFactory;
import app.geo.ServiceFactory;
import app.geo.ServiceWrapperFactory;
import app.geo.SessionFactory;
import app.geo.SourceFactory;
import app.geo.ServiceProvider;
import app.geo.TicketSelectorFactory;
import app.geo.TicketSourceFactory;
import app.geo.TimeSourceFactory;
import app.geo.TripleProviderFactory;

import app.api.service.ApiService;
import app.res.AppContext;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;

import app.concurrent.Dispatcher;
import app.navigation.NavigationHost;
import app.client.ClientModule;
import app.client.api.Client;
import app.client.api.Converter;
import app.client.api.Interceptor;
import datasource.DataSourceModule;
import products.GetAllProductsUseCase;
import app.repository.RepositoryModule;
import app.repository.data.PaymentRepository;
import app.repository.data.Repository;
import app.repository.data.RideRepository;
import app.repository.data.TicketRepository;
import app.network.ConfigurationRepository;
import app.network.Gateway;
import common.NetworkModule;
import common.TimeFormatter;
import app.scheduler.Scheduler;
import app.scheduler.SchedulerModule;
import locale.LocaleModule;
import app.ui.UiModule;
import app.ui.routing.UiRouter;
import app.socket.SocketManager;
import app.socket.SocketModule;
import app.http.HttpConfig;
import http.HttpModule;
import storage.Storage;
import storage.StorageModule;
import app.session.Session;
import app.session.SessionModule;
import analytics.Analytics;
import app.analytics.AnalyticsModule;
import app.schedulers.IoScheduler;
import storage.DataModule;
import format.AddressFormatter;
import app.settings.SettingsModule;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelModule;
import app.viewmodel.ViewModelSourceFactory;
import app.screen.Screen;

import app.ride.DataStoreFactory;
import app.ride.DriverFactory;
import app.ride.RideEngineFactory;
import app.ride.RideEstimatorFactory;
import app.ride.RideFlowFactory;
import app.ride.RideOrchestrator;
import app.ride.RideOrchestratorFactory;
import app.ride.RideWatcherFactory;

import app.ride.realtime.FileSocketFactory;
import app.ride.realtime.SocketClientFactory;
import app.ride.realtime.SocketConnectorFactory;

/**
 * Exposes only static members, so callers reach the graph through builder() and the AppComponent
 * that Builder.build() returns.
 */
public abstract class ComponentFactory {

    /**
     * Each call returns a new Builder with all fields null. Components built from separate
     * builders therefore share none of the modules that build() creates by default.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters store the given reference and return the same Builder so calls can be chained.
     * Calling a setter again replaces the earlier module. The order of setter calls does not
     * matter, because build() reads every field only when it runs.
     */
    public static final class Builder {

        /**
         * No setter assigns coreModule. build() fills it with a new CoreModule the first time it
         * finds it null and keeps it for later calls. serviceFactory, viewModelModule,
         * directionBindingFactory and areaSerializerFactory behave the same way.
         */
        private CoreModule coreModule;
        /**
         * build() checks appModule before it creates any default. Its module feeds eight
         * DoubleCheck-wrapped providers in the component.
         */
        private AppModule appModule;
        /**
         * Read through three uncached adapters: ConfigProvider, GatewayProvider and
         * TimeFormatterProvider.
         */
        private NetworkModule networkModule;
        private HttpModule httpModule;
        private NavigationHost navigationHost;
        private DataModule dataModule;
        /**
         * Read through ClientProvider, ConverterProvider and InterceptorProvider, each of which
         * calls its accessor again on every get().
         */
        private ClientModule clientModule;
        private SocketModule socketModule;
        private StorageModule storageModule;
        /**
         * Supplies four accessors to the component: repository(), rideRepository(),
         * paymentRepository() and ticketRepository(). Each is read through its own uncached
         * adapter.
         */
        private RepositoryModule repositoryModule;
        private DataSourceModule dataSourceModule;
        private UiModule uiModule;
        private LocaleModule localeModule;
        /**
         * Supplies five accessors through uncached adapters: getPaymentMethodTypesAction,
         * paymentMethodsFetcher, findPreferredPaymentMethodAction, formatMoneyAction and
         * navigator.
         */
        private ServiceLocator serviceLocator;
        private SchedulerModule schedulerModule;
        private ServiceFactory serviceFactory;
        /**
         * Read by seven adapters. Three of them return IoScheduler, from mainScheduler(),
         * ioScheduler() and backgroundScheduler() respectively.
         */
        private AppContext appContext;
        private SessionModule sessionModule;
        private ViewModelModule viewModelModule;
        private SettingsModule settingsModule;
        private AnalyticsModule analyticsModule;
        private DirectionBindingFactory directionBindingFactory;
        private AreaSerializerFactory areaSerializerFactory;

        /**
         * Private, so builder() is the only way to obtain a Builder from outside ComponentFactory.
         */
        private Builder() {
        }

        /**
         * A null module throws a NullPointerException with no message here, at the setter call,
         * instead of surfacing later as a missing requirement in build(). The other setters follow
         * the same pattern.
         */
        public Builder networkModule(NetworkModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            networkModule = module;
            return this;
        }

        /**
         * Read only through SessionProvider, whose sole reader is RideMapFactory.
         */
        public Builder sessionModule(SessionModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            sessionModule = module;
            return this;
        }

        public Builder analyticsModule(AnalyticsModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            analyticsModule = module;
            return this;
        }

        /**
         * Only StorageProvider reads this module.
         */
        public Builder dataModule(DataModule dataModule) {
            if (dataModule == null) {
                throw new NullPointerException();
            }
            this.dataModule = dataModule;
            return this;
        }

        /**
         * The same AppContext backs application, dispatcher, shared preferences, context and three
         * scheduler adapters. Each of those adapters calls its accessor on every get().
         */
        public Builder appContext(AppContext appContext) {
            if (appContext == null) {
                throw new NullPointerException();
            }
            this.appContext = appContext;
            return this;
        }

        /**
         * Its addressFormatter() is read, uncached, by the triple, ride navigator, socket client
         * and ride options factories.
         */
        public Builder settingsModule(SettingsModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            settingsModule = module;
            return this;
        }

        public Builder storageModule(StorageModule storageModule) {
            if (storageModule == null) {
                throw new NullPointerException();
            }
            this.storageModule = storageModule;
            return this;
        }

        /**
         * Feeds the client, config, coroutine, schedule, app-state, ride-config and
         * preference-store module factories and ModuleFactory. All eight are DoubleCheck-wrapped,
         * so each yields one instance per component.
         */
        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException();
            }
            this.appModule = appModule;
            return this;
        }

        /**
         * The same ClientModule also feeds ClientModuleFactory indirectly, through ClientProvider.
         */
        public Builder clientModule(ClientModule clientModule) {
            if (clientModule == null) {
                throw new NullPointerException();
            }
            this.clientModule = clientModule;
            return this;
        }

        /**
         * Read only by ScreenProvider, whose screen() result goes to RideMapFactory.
         */
        public Builder navigationHost(NavigationHost navigationHost) {
            if (navigationHost == null) {
                throw new NullPointerException();
            }
            this.navigationHost = navigationHost;
            return this;
        }

        /**
         * SchedulerProvider does not cache. The job scheduler, ride search, ride dispatcher and
         * voucher repository factories each pull scheduler() from this module through it.
         */
        public Builder schedulerModule(SchedulerModule schedulerModule) {
            if (schedulerModule == null) {
                throw new NullPointerException();
            }
            this.schedulerModule = schedulerModule;
            return this;
        }

        /**
         * The five adapters over this locator are uncached, so each get() asks the locator again.
         */
        public Builder serviceLocator(ServiceLocator serviceLocator) {
            if (serviceLocator == null) {
                throw new NullPointerException();
            }
            this.serviceLocator = serviceLocator;
            return this;
        }

        /**
         * Its getAllProductsUseCase() is read by both DataSourceFactory and ProviderPairFactory,
         * through one uncached adapter.
         */
        public Builder dataSourceModule(DataSourceModule dataSourceModule) {
            if (dataSourceModule == null) {
                throw new NullPointerException();
            }
            this.dataSourceModule = dataSourceModule;
            return this;
        }

        public Builder repositoryModule(RepositoryModule repositoryModule) {
            if (repositoryModule == null) {
                throw new NullPointerException();
            }
            this.repositoryModule = repositoryModule;
            return this;
        }

        /**
         * Read only through HttpConfigProvider, whose httpConfig() result goes to
         * PushServiceFactory.
         */
        public Builder httpModule(HttpModule httpModule) {
            if (httpModule == null) {
                throw new NullPointerException();
            }
            this.httpModule = httpModule;
            return this;
        }

        /**
         * Read only through SocketManagerProvider, whose socketManager() result goes to
         * SocketConnectorFactory.
         */
        public Builder socketModule(SocketModule socketModule) {
            if (socketModule == null) {
                throw new NullPointerException();
            }
            this.socketModule = socketModule;
            return this;
        }

        public Builder uiModule(UiModule uiModule) {
            if (uiModule == null) {
                throw new NullPointerException();
            }
            this.uiModule = uiModule;
            return this;
        }

        /**
         * Its locale() feeds ResourcesModuleFactory, together with the defaulted CoreModule and
         * the application context.
         */
        public Builder localeModule(LocaleModule homeModule) {
            if (homeModule == null) {
                throw new NullPointerException();
            }
            localeModule = homeModule;
            return this;
        }

        /**
         * Validates, fills defaults and constructs a new component on every call. Calling it twice
         * on one builder yields two components that share the same module objects, including the
         * defaulted ones. Each component still holds its own cached providers, so each one builds
         * its own RideOrchestrator.
         */
        public AppComponent build() {
            // Dagger's checkBuilderRequirement throws IllegalStateException naming the class when
            // the field is null. Checking appModule first means a build without it fails before
            // any default module is allocated.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Defaults are written back into the builder fields. A second build() therefore reuses
            // the same CoreModule, ServiceFactory, ViewModelModule, DirectionBindingFactory and
            // AreaSerializerFactory instead of creating new ones.
            if (coreModule == null) {
                this.coreModule = new CoreModule();
            }
            if (serviceFactory == null) {
                this.serviceFactory = new ServiceFactory();
            }
            if (viewModelModule == null) {
                this.viewModelModule = new ViewModelModule();
            }
            if (directionBindingFactory == null) {
                this.directionBindingFactory = new DirectionBindingFactory();
            }
            if (areaSerializerFactory == null) {
                this.areaSerializerFactory = new AreaSerializerFactory();
            }
            // The remaining seventeen checks run in this order and stop at the first null. For
            // example, if both httpModule and networkModule are unset, the exception names
            // HttpModule, because it is checked first.
            Preconditions.checkBuilderRequirement(httpModule, HttpModule.class);
            Preconditions.checkBuilderRequirement(repositoryModule, RepositoryModule.class);
            Preconditions.checkBuilderRequirement(appContext, AppContext.class);
            Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
            Preconditions.checkBuilderRequirement(serviceLocator, ServiceLocator.class);
            Preconditions.checkBuilderRequirement(dataSourceModule, DataSourceModule.class);
            Preconditions.checkBuilderRequirement(navigationHost, NavigationHost.class);
            Preconditions.checkBuilderRequirement(clientModule, ClientModule.class);
            Preconditions.checkBuilderRequirement(schedulerModule, SchedulerModule.class);
            Preconditions.checkBuilderRequirement(localeModule, LocaleModule.class);
            Preconditions.checkBuilderRequirement(socketModule, SocketModule.class);
            Preconditions.checkBuilderRequirement(uiModule, UiModule.class);
            Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
            Preconditions.checkBuilderRequirement(storageModule, StorageModule.class);
            Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
            Preconditions.checkBuilderRequirement(settingsModule, SettingsModule.class);
            Preconditions.checkBuilderRequirement(analyticsModule, AnalyticsModule.class);
            // Every argument was verified non-null or defaulted above. The component therefore
            // never receives a null module, though a module accessor can still return null later
            // and fail in its adapter.
            return new ComponentImpl(appModule, coreModule, serviceFactory, viewModelModule, directionBindingFactory, areaSerializerFactory, httpModule, repositoryModule, appContext, sessionModule, serviceLocator, dataSourceModule, navigationHost, clientModule, schedulerModule, localeModule, socketModule, uiModule, dataModule, storageModule, networkModule, settingsModule, analyticsModule);
        }
    }

    /**
     * Holds one Provider per binding. Every field is assigned exactly once, during construction,
     * and the graph is only read through rideOrchestrator().
     */
    private static final class ComponentImpl implements AppComponent {

        /**
         * Provider fields are declared raw, so get() returns Object and callers must cast, as
         * rideOrchestrator() does.
         */
        private Provider clientProvider;
        /**
         * DoubleCheck over ClientModuleFactory. Many factories in every initialize step receive
         * this same provider, so they all share one client module instance.
         */
        private Provider clientModuleProvider;
        private Provider configModuleProvider;
        private Provider schedulerProvider;
        private Provider jobSchedulerProvider;
        private Provider apiServiceProvider;
        private Provider mapUtilsProvider;
        private Provider applicationProvider;
        private Provider viewModelSourceProvider;
        private Provider viewModelProvider;
        private Provider dispatcherProvider;
        private Provider serviceWrapperProvider;
        private Provider configurationRepositoryProvider;
        private Provider configurationProvider;
        private Provider coroutineModuleProvider;
        private Provider scheduleModuleProvider;
        private Provider getPaymentMethodTypesActionProvider;
        private Provider handlerProvider;
        private Provider findPreferredPaymentMethodActionProvider;
        private Provider repositoryProvider;
        private Provider sourceProvider;
        private Provider sharedPreferencesProvider;
        private Provider moduleProvider;
        private Provider apiProvider;
        private Provider sessionFactoryProvider;
        private Provider appStateProvider;
        private Provider rideServiceProvider;
        private Provider bookingRepositoryProvider;
        private Provider contextProvider;
        private Provider localeProvider;
        private Provider resourcesProvider;
        private Provider addressFormatterProvider;
        /**
         * Holds an ExecutorProvider, so it yields appContext.mainScheduler(), not ioScheduler().
         */
        private Provider mainSchedulerProvider;
        private Provider tripleProvider;
        /**
         * Holds a MainExecutorProvider, so it yields appContext.ioScheduler(). Both scheduler
         * fields are typed IoScheduler, so only the adapter chosen decides which accessor is used.
         */
        private Provider ioSchedulerProvider;
        private Provider priceFormatterProvider;
        private Provider clockProvider;
        private Provider converterProvider;
        private Provider httpClientProvider;
        private Provider timeZoneProvider;
        private Provider localeSourceProvider;
        private Provider rideConfigProvider;
        private Provider getAllProductsUseCaseProvider;
        private Provider dataSourceProvider;
        private Provider rideRepositoryProvider;
        private Provider providerPairProvider;
        private Provider paymentRepositoryProvider;
        private Provider ticketRepositoryProvider;
        /**
         * Holds a SingleCheck over ServiceProvider.create with the defaulted ServiceFactory. Six
         * factories read it.
         */
        private Provider storageFactoryProvider;
        private Provider resultProvider;
        private Provider bookingRideRepositoryProvider;
        private Provider gatewayProvider;
        /**
         * Holds a SingleCheck over InquiryCountdownCalculatorFactory built from the gateway
         * adapter.
         */
        private Provider routeProvider;
        private Provider paymentServiceProvider;
        private Provider ticketSourceProvider;
        private Provider ticketSelectorProvider;
        private Provider rideSearchProvider;
        private Provider ridePreferencesProvider;
        private Provider interceptorProvider;
        private Provider sessionManagerProvider;
        private Provider uiRouterProvider;
        private Provider resultProviderProvider;
        private Provider cacheEntryProvider;
        private Provider rideSourceProvider;
        private Provider rideDispatcherProvider;
        private Provider preferenceStoreModuleProvider;
        private Provider preferenceProvider;
        private Provider preferenceStoreProvider;
        private Provider settingsRepositoryProvider;
        private Provider formatMoneyActionProvider;
        private Provider baseUrlProvider;
        private Provider httpInterceptorProvider;
        private Provider socketManagerProvider;
        private Provider socketConnectorProvider;
        private Provider navigatorProvider;
        private Provider rideNavigatorProvider;
        private Provider timeFormatterProvider;
        private Provider socketClientProvider;
        private Provider cardRepositoryProvider;
        private Provider ticketStoreProvider;
        private Provider pairProvider;
        /**
         * Holds RemoteRideInquiryFactory over the ApiService adapter. TicketRepositoryFactory is
         * its only reader.
         */
        private Provider collectorProvider;
        private Provider bookingTicketRepositoryProvider;
        private Provider httpConfigProvider;
        private Provider pushServiceProvider;
        private Provider storageProvider;
        private Provider analyticsProvider;
        private Provider providerFactoryProvider;
        private Provider voucherRepositoryProvider;
        /**
         * A SetFactory provider. It is not wrapped in a cache, so each get() assembles a new Set
         * from its twenty-one contributions.
         */
        private Provider bindingSetProvider;
        private Provider dataStoreProvider;
        private Provider bookingBindingProvider;
        private Provider paymentBindingProvider;
        private Provider rideBindingProvider;
        private Provider directionProvider;
        private Provider viewBindingProvider;
        private Provider modelBindingProvider;
        private Provider rideListBindingProvider;
        private Provider rideSourceBindingProvider;
        private Provider fileSocketProvider;
        private Provider rideWatcherProvider;
        private Provider rideBindingsProvider;
        private Provider rideSheetProvider;
        private Provider rideEstimatorProvider;
        private Provider userSettingsProvider;
        private Provider keyValueStoreProvider;
        private Provider rideListProvider;
        private Provider rideFlowProvider;
        private Provider backgroundSchedulerProvider;
        private Provider rideOptionsProvider;
        private Provider areaProvider;
        private Provider rideStateProvider;
        private Provider rideEngineProvider;
        private Provider sessionProvider;
        private Provider screenProvider;
        private Provider rideMapProvider;
        private Provider rideLocationProvider;
        private Provider driverProvider;
        /**
         * The only provider the public method reads. Every other field exists to feed it, directly
         * or through other providers.
         */
        private Provider rideOrchestratorProvider;
        private final ComponentImpl component = this;

        /**
         * First wiring step. It creates the adapters and module-level providers that all later
         * steps capture. All five steps take the same twenty-three arguments, and each step uses
         * only a subset.
         */
        private void initialize(AppModule appModuleParam, CoreModule coreModuleParam, ServiceFactory serviceFactoryParam, ViewModelModule viewModelModuleParam, DirectionBindingFactory directionBindingFactoryParam, AreaSerializerFactory areaSerializerFactoryParam, HttpModule httpModuleParam, RepositoryModule repositoryModuleParam, AppContext appContextParam, SessionModule sessionModuleParam, ServiceLocator serviceLocatorParam, DataSourceModule dataSourceModuleParam, NavigationHost navigationHostParam, ClientModule clientModuleParam, SchedulerModule schedulerModuleParam, LocaleModule localeModuleParam, SocketModule socketModuleParam, UiModule uiModuleParam, DataModule dataModuleParam, StorageModule storageModuleParam, NetworkModule networkModuleParam, SettingsModule settingsModuleParam, AnalyticsModule analyticsModuleParam) {
            // Uncached. ClientModuleFactory and HttpClientFactory both call client() through it.
            this.clientProvider = new ClientProvider(clientModuleParam);
            // DoubleCheck builds the instance on the first get() under a lock and returns that
            // same instance on every later call, from any thread. This is why all ride factories
            // see one client module.
            this.clientModuleProvider = DoubleCheck.provider(ClientModuleFactory.create(appModuleParam, this.clientProvider));
            // DoubleCheck-wrapped, so RideServiceFactory, SettingsRepositoryFactory and
            // RideOrchestratorFactory share one config module.
            this.configModuleProvider = DoubleCheck.provider(ConfigModuleFactory.create(appModuleParam));
            this.schedulerProvider = new SchedulerProvider(schedulerModuleParam);
            // Reads the uncached scheduler adapter assigned just above. Reordering these two lines
            // would pass null into JobSchedulerFactory.create.
            this.jobSchedulerProvider = DoubleCheck.provider(JobSchedulerFactory.create(this.schedulerProvider));
            // apiServiceProvider yields DataModule.apiService(). It is reused below by MapUtils,
            // TicketSourceFactory, BaseUrlFactory, CardRepositoryFactory, PairProviderFactory and
            // RemoteRideInquiryFactory. Since it is not cached, each of them reaches the module again on
            // get().
            this.apiServiceProvider = new StorageProvider(dataModuleParam);
            // Uncached factory provider. Its only reader is BookingRepositoryFactory.
            this.mapUtilsProvider = MapUtils.create(this.apiServiceProvider);
            this.applicationProvider = new ApplicationProvider(appContextParam);
            // Cached, so one view model source exists per component. The viewModelProvider below
            // is not cached and wraps it.
            this.viewModelSourceProvider = DoubleCheck.provider(ViewModelSourceFactory.create(viewModelModuleParam, this.applicationProvider));
            this.viewModelProvider = ViewModelFactory.create(viewModelModuleParam, this.viewModelSourceProvider);
            // ScopeProvider yields appContext.dispatcher(), read only by ServiceWrapperFactory.
            this.dispatcherProvider = new ScopeProvider(appContextParam);
            // Combines the uncached view model provider with the dispatcher adapter. Its only
            // reader is BookingRepositoryFactory.
            this.serviceWrapperProvider = ServiceWrapperFactory.create(this.viewModelProvider, this.dispatcherProvider);
            // The uncached ConfigurationRepository adapter. ConfigurationFactory wraps it on the
            // next line for BookingRepositoryFactory, while the ride search, socket connector,
            // ride navigator and socket client factories read the adapter directly.
            this.configurationRepositoryProvider = new ConfigProvider(networkModuleParam);
            this.configurationProvider = ConfigurationFactory.create(this.configurationRepositoryProvider);
            // Coroutine and schedule modules come from AppModule and are DoubleCheck-wrapped. The
            // coroutine module feeds four factories and the schedule module feeds seven.
            this.coroutineModuleProvider = DoubleCheck.provider(CoroutineModuleFactory.create(appModuleParam));
            this.scheduleModuleProvider = DoubleCheck.provider(ScheduleModuleFactory.create(appModuleParam));
            // These three ServiceLocator adapters reach only ApiFactory, together with the source
            // and module providers assigned below.
            this.getPaymentMethodTypesActionProvider = new RouteProvider(serviceLocatorParam);
            this.handlerProvider = new HandlerProvider(serviceLocatorParam);
            this.findPreferredPaymentMethodActionProvider = new ReceiverProvider(serviceLocatorParam);
            // ObserverProvider yields repositoryModule.repository(). It feeds SourceFactory here
            // and, in initialize3 and initialize4, the ride and pair factories.
            this.repositoryProvider = new ObserverProvider(repositoryModuleParam);
            // Uncached. ApiFactory and RideServiceFactory are its readers.
            this.sourceProvider = SourceFactory.create(this.repositoryProvider);
            // Uncached, so each of the two DoubleCheck modules built over it (moduleProvider here
            // and preferenceStoreModuleProvider later) calls appContext.sharedPreferences() on its
            // own.
            this.sharedPreferencesProvider = new PreferencesProvider(appContextParam);
            this.moduleProvider = DoubleCheck.provider(ModuleFactory.create(appModuleParam, this.sharedPreferencesProvider));
            // Needs all five of its inputs assigned above. Its only reader is RideServiceFactory.
            this.apiProvider = ApiFactory.create(this.getPaymentMethodTypesActionProvider, this.handlerProvider, this.findPreferredPaymentMethodActionProvider, this.sourceProvider, this.moduleProvider);
            // Shares the cached moduleProvider with ApiFactory. RideServiceFactory is its only
            // reader.
            this.sessionFactoryProvider = SessionFactory.create(this.moduleProvider);
        }

        /**
         * Second wiring step. It reads clientModuleProvider, apiProvider, sourceProvider,
         * sessionFactoryProvider, mapUtilsProvider, serviceWrapperProvider, configurationProvider
         * and the cached module providers, so it must run after initialize.
         */
        private void initialize2(AppModule appModuleParam, CoreModule coreModuleParam, ServiceFactory serviceFactoryParam, ViewModelModule viewModelModuleParam, DirectionBindingFactory directionBindingFactoryParam, AreaSerializerFactory areaSerializerFactoryParam, HttpModule httpModuleParam, RepositoryModule repositoryModuleParam, AppContext appContextParam, SessionModule sessionModuleParam, ServiceLocator serviceLocatorParam, DataSourceModule dataSourceModuleParam, NavigationHost navigationHostParam, ClientModule clientModuleParam, SchedulerModule schedulerModuleParam, LocaleModule localeModuleParam, SocketModule socketModuleParam, UiModule uiModuleParam, DataModule dataModuleParam, StorageModule storageModuleParam, NetworkModule networkModuleParam, SettingsModule settingsModuleParam, AnalyticsModule analyticsModuleParam) {
            // Cached. RideServiceFactory, SettingsRepositoryFactory and RideListFactory share this
            // one app state instance.
            this.appStateProvider = DoubleCheck.provider(AppStateModuleFactory.create(appModuleParam));
            // Seven inputs, all assigned in initialize or just above. The orchestrator reaches the
            // cached result through BookingRepositoryFactory and RideFlowFactory.
            this.rideServiceProvider = DoubleCheck.provider(RideServiceFactory.create(this.clientModuleProvider, this.apiProvider, this.sourceProvider, this.sessionFactoryProvider, this.coroutineModuleProvider, this.appStateProvider, this.configModuleProvider));
            // Reads rideServiceProvider from the previous line, so the two lines cannot swap. The
            // same cached booking repository is a member of the binding set and the input of
            // RideListBindingFactory.
            this.bookingRepositoryProvider = DoubleCheck.provider(BookingRepositoryFactory.create(this.clientModuleProvider, this.mapUtilsProvider, this.serviceWrapperProvider, this.configurationProvider, this.coroutineModuleProvider, this.scheduleModuleProvider, this.rideServiceProvider));
            this.contextProvider = new ContextProvider(appContextParam);
            this.localeProvider = new LocaleProvider(localeModuleParam);
            // SingleCheck caches without locking. If first calls overlap on different threads the
            // factory may run more than once, and after that the stored value is returned.
            // DoubleCheck is what guarantees a single instance.
            this.resourcesProvider = SingleCheck.provider(ResourcesModuleFactory.create(coreModuleParam, this.contextProvider, this.localeProvider));
            // Uncached. Every reader calls settingsModule.addressFormatter() again.
            this.addressFormatterProvider = new SettingsProvider(settingsModuleParam);
            this.mainSchedulerProvider = new ExecutorProvider(appContextParam);
            // SingleCheck over resources, address formatter and main scheduler. Its only reader is
            // PriceFormatterFactory.
            this.tripleProvider = SingleCheck.provider(TripleProviderFactory.create(this.resourcesProvider, this.addressFormatterProvider, this.mainSchedulerProvider));
            this.ioSchedulerProvider = new MainExecutorProvider(appContextParam);
            // Cached, and a member of the binding set. It pairs the triple provider with the
            // ioScheduler() adapter assigned just above.
            this.priceFormatterProvider = DoubleCheck.provider(PriceFormatterFactory.create(this.tripleProvider, this.ioSchedulerProvider));
            // Clock, HTTP client and time zone all derive from the shared client module and are
            // cached. All three join the binding set, and the clock also feeds
            // ResultProviderFactory and RideEngineFactory.
            this.clockProvider = DoubleCheck.provider(ClockFactory.create(this.clientModuleProvider));
            this.converterProvider = new ConverterProvider(clientModuleParam);
            // Combines the cached client module with the raw Client, Converter and schedule
            // module. DriverFactory reads the same cached instance.
            this.httpClientProvider = DoubleCheck.provider(HttpClientFactory.create(this.clientModuleProvider, this.clientProvider, this.converterProvider, this.scheduleModuleProvider));
            this.timeZoneProvider = DoubleCheck.provider(TimeZoneFactory.create(this.clientModuleProvider));
            // LocaleSourceFactory.create takes no inputs. The DoubleCheck still means the set and
            // RideFlowFactory share one instance.
            this.localeSourceProvider = DoubleCheck.provider(LocaleSourceFactory.create());
            // Cached. RideRepositoryFactory is its only reader, which is why it is assigned here,
            // before initialize3.
            this.rideConfigProvider = DoubleCheck.provider(RideConfigModuleFactory.create(appModuleParam));
            // One uncached adapter feeds both DataSourceFactory and ProviderPairFactory, so each
            // of them pulls getAllProductsUseCase() separately.
            this.getAllProductsUseCaseProvider = new ProductsUseCaseProvider(dataSourceModuleParam);
            this.dataSourceProvider = DataSourceFactory.create(this.getAllProductsUseCaseProvider);
            // AreaSerializerProvider yields repositoryModule.rideRepository(). ProviderPairFactory
            // is its only reader.
            this.rideRepositoryProvider = new AreaSerializerProvider(repositoryModuleParam);
            this.providerPairProvider = ProviderPairFactory.create(this.getAllProductsUseCaseProvider, this.rideRepositoryProvider);
            // Payment and ticket repositories come straight from RepositoryModule.
            // RideRepositoryFactory is their only reader.
            this.paymentRepositoryProvider = new RepositoryProvider(repositoryModuleParam);
            this.ticketRepositoryProvider = new SharedRepositoryProvider(repositoryModuleParam);
            // SingleCheck over the defaulted ServiceFactory. It feeds the result, ride
            // preferences, ride source, ride dispatcher, booking ticket repository and ride
            // options bindings.
            this.storageFactoryProvider = SingleCheck.provider(ServiceProvider.create(serviceFactoryParam));
            // Uncached, over the SingleCheck above. RideRepositoryFactory is its only reader.
            this.resultProvider = ResultFactory.create(this.storageFactoryProvider);
        }

        /**
         * Third wiring step. It reads rideConfigProvider, resultProvider, storageFactoryProvider
         * and clockProvider from initialize2, so it must run after that step.
         */
        private void initialize3(AppModule appModuleParam, CoreModule coreModuleParam, ServiceFactory serviceFactoryParam, ViewModelModule viewModelModuleParam, DirectionBindingFactory directionBindingFactoryParam, AreaSerializerFactory areaSerializerFactoryParam, HttpModule httpModuleParam, RepositoryModule repositoryModuleParam, AppContext appContextParam, SessionModule sessionModuleParam, ServiceLocator serviceLocatorParam, DataSourceModule dataSourceModuleParam, NavigationHost navigationHostParam, ClientModule clientModuleParam, SchedulerModule schedulerModuleParam, LocaleModule localeModuleParam, SocketModule socketModuleParam, UiModule uiModuleParam, DataModule dataModuleParam, StorageModule storageModuleParam, NetworkModule networkModuleParam, SettingsModule settingsModuleParam, AnalyticsModule analyticsModuleParam) {
            // Nine inputs. The cached result is a binding-set member and is also read by
            // DataStoreFactory, RideEngineFactory and DriverFactory, so all four share one
            // instance.
            this.bookingRideRepositoryProvider = DoubleCheck.provider(RideRepositoryFactory.create(this.rideConfigProvider, this.clientModuleProvider, this.repositoryProvider, this.dataSourceProvider, this.providerPairProvider, this.paymentRepositoryProvider, this.ticketRepositoryProvider, this.resultProvider, this.scheduleModuleProvider));
            // Uncached adapter over networkModule.gateway(). Five factories read it.
            this.gatewayProvider = new GatewayProvider(networkModuleParam);
            // SingleCheck. PaymentServiceFactory is its only reader.
            this.routeProvider = SingleCheck.provider(InquiryCountdownCalculatorFactory.create(this.gatewayProvider));
            // Cached. The binding set, PaymentBindingFactory and RideFlowFactory share this
            // payment service.
            this.paymentServiceProvider = DoubleCheck.provider(PaymentServiceFactory.create(this.clientModuleProvider, this.routeProvider));
            // SingleCheck over the ApiService adapter. TicketSelectorFactory and
            // RideDispatcherFactory are its readers.
            this.ticketSourceProvider = SingleCheck.provider(TicketSourceFactory.create(this.apiServiceProvider));
            this.ticketSelectorProvider = TicketSelectorFactory.create(this.ticketSourceProvider);
            // Reads the uncached scheduler adapter as well as the cached client module. The
            // binding set, RideBindingFactory and RideFlowFactory receive the same cached result.
            this.rideSearchProvider = DoubleCheck.provider(RideSearchFactory.create(this.clientModuleProvider, this.configurationRepositoryProvider, this.gatewayProvider, this.ticketSelectorProvider, this.schedulerProvider));
            // Cached. Five readers (the set, DirectionFactory, ViewBindingFactory,
            // ModelBindingFactory and RideFlowFactory) therefore all see one ride preferences
            // instance.
            this.ridePreferencesProvider = DoubleCheck.provider(RidePreferencesFactory.create(this.clientModuleProvider, this.storageFactoryProvider));
            this.interceptorProvider = new InterceptorProvider(clientModuleParam);
            // Reads the interceptor adapter assigned just above. The set and RideEngineFactory
            // share the cached result.
            this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(this.clientModuleProvider, this.interceptorProvider));
            this.uiRouterProvider = new UiRouterProvider(uiModuleParam);
            // Uncached, over the cached clock. RideDispatcherFactory is its only reader.
            this.resultProviderProvider = ResultProviderFactory.create(this.clockProvider);
            // SingleCheck over the gateway adapter. RideDispatcherFactory is its only reader.
            this.cacheEntryProvider = SingleCheck.provider(CacheEntryFactory.create(this.gatewayProvider));
            this.rideSourceProvider = RideSourceFactory.create(this.storageFactoryProvider);
            // TimeSourceFactory.create() is called inline and stored in no field. This cached
            // dispatcher is its only holder.
            this.rideDispatcherProvider = DoubleCheck.provider(RideDispatcherFactory.create(this.ticketSourceProvider, this.storageFactoryProvider, TimeSourceFactory.create(), this.resultProviderProvider, this.cacheEntryProvider, this.rideSourceProvider, this.schedulerProvider, this.scheduleModuleProvider, this.ioSchedulerProvider));
            // A second DoubleCheck over AppModule and shared preferences, separate from
            // moduleProvider. Each caches its own instance.
            this.preferenceStoreModuleProvider = DoubleCheck.provider(PreferenceStoreModuleFactory.create(appModuleParam, this.sharedPreferencesProvider));
            // Preference provider and preference store both derive from the one cached
            // preference-store module. SettingsRepositoryFactory is their only reader.
            this.preferenceProvider = PreferenceProviderFactory.create(this.preferenceStoreModuleProvider);
            this.preferenceStoreProvider = PreferenceStoreFactory.create(this.preferenceStoreModuleProvider);
            this.settingsRepositoryProvider = DoubleCheck.provider(SettingsRepositoryFactory.create(this.clientModuleProvider, this.preferenceProvider, this.preferenceStoreProvider, this.appStateProvider, this.configModuleProvider));
            // Uncached adapter over serviceLocator.formatMoneyAction(). SocketConnectorFactory is
            // its only reader.
            this.formatMoneyActionProvider = new FormatMoneyActionProvider(serviceLocatorParam);
            // Base URL and HTTP interceptor are uncached factory providers. Both feed only
            // SocketConnectorFactory.
            this.baseUrlProvider = BaseUrlFactory.create(this.apiServiceProvider);
            this.httpInterceptorProvider = HttpInterceptorFactory.create(this.gatewayProvider);
            this.socketManagerProvider = new SocketManagerProvider(socketModuleParam);
            // Eight inputs. The cached connector is a set member and an input of
            // RideWatcherFactory.
            this.socketConnectorProvider = DoubleCheck.provider(SocketConnectorFactory.create(this.clientModuleProvider, this.scheduleModuleProvider, this.formatMoneyActionProvider, this.baseUrlProvider, this.configurationRepositoryProvider, this.httpInterceptorProvider, this.coroutineModuleProvider, this.socketManagerProvider));
            // Uncached. RideNavigatorFactory and FileSocketFactory each pull navigator() from the
            // locator through it.
            this.navigatorProvider = new NavigatorProvider(serviceLocatorParam);
        }

        /**
         * Fourth wiring step. It reads gatewayProvider, storageFactoryProvider, navigatorProvider
         * and the ride providers assigned in initialize3, and it builds the binding set from
         * fields of every earlier step.
         */
        private void initialize4(AppModule appModuleParam, CoreModule coreModuleParam, ServiceFactory serviceFactoryParam, ViewModelModule viewModelModuleParam, DirectionBindingFactory directionBindingFactoryParam, AreaSerializerFactory areaSerializerFactoryParam, HttpModule httpModuleParam, RepositoryModule repositoryModuleParam, AppContext appContextParam, SessionModule sessionModuleParam, ServiceLocator serviceLocatorParam, DataSourceModule dataSourceModuleParam, NavigationHost navigationHostParam, ClientModule clientModuleParam, SchedulerModule schedulerModuleParam, LocaleModule localeModuleParam, SocketModule socketModuleParam, UiModule uiModuleParam, DataModule dataModuleParam, StorageModule storageModuleParam, NetworkModule networkModuleParam, SettingsModule settingsModuleParam, AnalyticsModule analyticsModuleParam) {
            // Cached. The set and RideSourceBindingFactory share this ride navigator.
            this.rideNavigatorProvider = DoubleCheck.provider(RideNavigatorFactory.create(this.clientModuleProvider, this.addressFormatterProvider, this.navigatorProvider, this.configurationRepositoryProvider));
            // TimeFormatterProvider yields networkModule.timeFormatter(), read by SocketClientFactory
            // and ProviderFactory.
            this.timeFormatterProvider = new TimeFormatterProvider(networkModuleParam);
            // Cached. The set and RideWatcherFactory share this socket client.
            this.socketClientProvider = DoubleCheck.provider(SocketClientFactory.create(this.clientModuleProvider, this.gatewayProvider, this.configurationRepositoryProvider, this.timeFormatterProvider, this.addressFormatterProvider));
            // Card repository is uncached over the ApiService adapter. The ticket store wrapped
            // around it is cached and shared by the set and RideWatcherFactory.
            this.cardRepositoryProvider = CardRepositoryFactory.create(this.apiServiceProvider);
            this.ticketStoreProvider = DoubleCheck.provider(TicketStoreFactory.create(this.cardRepositoryProvider, this.scheduleModuleProvider));
            // Pair provider and collector are uncached. TicketRepositoryFactory is their only
            // reader.
            this.pairProvider = PairProviderFactory.create(this.repositoryProvider, this.apiServiceProvider);
            this.collectorProvider = RemoteRideInquiryFactory.create(this.apiServiceProvider);
            // Cached. The set and RideEngineFactory share this ticket repository.
            this.bookingTicketRepositoryProvider = DoubleCheck.provider(TicketRepositoryFactory.create(this.storageFactoryProvider, this.pairProvider, this.collectorProvider, this.clientModuleProvider));
            this.httpConfigProvider = new HttpConfigProvider(httpModuleParam);
            // Cached over the uncached httpConfig adapter. It is a member of the binding set.
            this.pushServiceProvider = DoubleCheck.provider(PushServiceFactory.create(this.httpConfigProvider));
            this.storageProvider = new LocalStorageProvider(storageModuleParam);
            this.analyticsProvider = new AnalyticsProvider(analyticsModuleParam);
            // providerFactoryProvider is not cached and wraps the time formatter.
            // VoucherRepositoryFactory is the only binding that reads it.
            this.providerFactoryProvider = ProviderFactory.create(this.timeFormatterProvider);
            // The last set member. The SetFactory that follows reads each contribution field at
            // the moment it is built, so every member must already be assigned above it.
            this.voucherRepositoryProvider = DoubleCheck.provider(VoucherRepositoryFactory.create(this.providerFactoryProvider, this.schedulerProvider));
            // Set multibinding of the 21 contributions handed to the orchestrator
            this.bindingSetProvider = SetFactory.builder(21, 0)
                    .addProvider(this.jobSchedulerProvider)
                    .addProvider(this.bookingRepositoryProvider)
                    .addProvider(this.priceFormatterProvider)
                    .addProvider(this.clockProvider)
                    .addProvider(this.httpClientProvider)
                    .addProvider(this.timeZoneProvider)
                    .addProvider(this.localeSourceProvider)
                    .addProvider(this.bookingRideRepositoryProvider)
                    .addProvider(this.paymentServiceProvider)
                    .addProvider(this.rideSearchProvider)
                    .addProvider(this.ridePreferencesProvider)
                    .addProvider(this.sessionManagerProvider)
                    .addProvider(this.rideDispatcherProvider)
                    .addProvider(this.settingsRepositoryProvider)
                    .addProvider(this.socketConnectorProvider)
                    .addProvider(this.rideNavigatorProvider)
                    .addProvider(this.socketClientProvider)
                    .addProvider(this.ticketStoreProvider)
                    .addProvider(this.bookingTicketRepositoryProvider)
                    .addProvider(this.pushServiceProvider)
                    .addProvider(this.voucherRepositoryProvider)
                    .build();
            // Assigned after the set and not a member of it. BookingBindingFactory is its only
            // reader.
            this.dataStoreProvider = DoubleCheck.provider(DataStoreFactory.create(this.bookingRideRepositoryProvider));
            // The binding providers in this run are uncached. RideSheetFactory, which is cached,
            // is the only reader of each of them.
            this.bookingBindingProvider = BookingBindingFactory.create(this.dataStoreProvider);
            this.paymentBindingProvider = PaymentBindingFactory.create(this.paymentServiceProvider);
            this.rideBindingProvider = RideBindingFactory.create(this.rideSearchProvider);
            // Direction and view binding both take the directionBindingFactory that build()
            // defaulted, plus the shared cached ride preferences.
            this.directionProvider = DirectionFactory.create(directionBindingFactoryParam, this.ridePreferencesProvider);
            this.viewBindingProvider = ViewBindingFactory.create(directionBindingFactoryParam, this.ridePreferencesProvider);
            this.modelBindingProvider = ModelBindingFactory.create(this.ridePreferencesProvider);
            this.rideListBindingProvider = RideListBindingFactory.create(this.bookingRepositoryProvider);
            this.rideSourceBindingProvider = RideSourceBindingFactory.create(this.rideNavigatorProvider);
            // Cached. RideWatcherFactory is its only reader, which is why it is assigned before
            // initialize5.
            this.fileSocketProvider = DoubleCheck.provider(FileSocketFactory.create(this.clientModuleProvider, this.navigatorProvider));
        }

        /**
         * Fifth wiring step. It reads fileSocketProvider, bindingSetProvider and the eight binding
         * providers from initialize4, so it must run last.
         */
        private void initialize5(AppModule appModuleParam, CoreModule coreModuleParam, ServiceFactory serviceFactoryParam, ViewModelModule viewModelModuleParam, DirectionBindingFactory directionBindingFactoryParam, AreaSerializerFactory areaSerializerFactoryParam, HttpModule httpModuleParam, RepositoryModule repositoryModuleParam, AppContext appContextParam, SessionModule sessionModuleParam, ServiceLocator serviceLocatorParam, DataSourceModule dataSourceModuleParam, NavigationHost navigationHostParam, ClientModule clientModuleParam, SchedulerModule schedulerModuleParam, LocaleModule localeModuleParam, SocketModule socketModuleParam, UiModule uiModuleParam, DataModule dataModuleParam, StorageModule storageModuleParam, NetworkModule networkModuleParam, SettingsModule settingsModuleParam, AnalyticsModule analyticsModuleParam) {
            // Cached. It combines the socket connector, file socket, socket client and ticket
            // store, and RideBindingsFactory is its only reader.
            this.rideWatcherProvider = DoubleCheck.provider(RideWatcherFactory.create(this.socketConnectorProvider, this.fileSocketProvider, this.socketClientProvider, this.ticketStoreProvider));
            this.rideBindingsProvider = RideBindingsFactory.create(this.rideWatcherProvider);
            // Ten inputs, nine of them uncached binding providers. The DoubleCheck means those
            // bindings are pulled only when the single sheet instance is first built.
            this.rideSheetProvider = DoubleCheck.provider(RideSheetFactory.create(this.clientModuleProvider, this.bookingBindingProvider, this.paymentBindingProvider, this.rideBindingProvider, this.directionProvider, this.viewBindingProvider, this.modelBindingProvider, this.rideListBindingProvider, this.rideSourceBindingProvider, this.rideBindingsProvider));
            // Cached. It hands the single ride sheet to the orchestrator.
            this.rideEstimatorProvider = DoubleCheck.provider(RideEstimatorFactory.create(this.rideSheetProvider));
            // User settings, key-value store and ride list are cached. RideFlowFactory is the only
            // reader of all three.
            this.userSettingsProvider = DoubleCheck.provider(UserSettingsFactory.create(this.scheduleModuleProvider));
            this.keyValueStoreProvider = DoubleCheck.provider(KeyValueStoreFactory.create(this.coroutineModuleProvider));
            this.rideListProvider = DoubleCheck.provider(RideListFactory.create(this.appStateProvider));
            // Cached. It gathers the payment, search, preference, ride service and settings
            // bindings built in earlier steps.
            this.rideFlowProvider = DoubleCheck.provider(RideFlowFactory.create(this.userSettingsProvider, this.keyValueStoreProvider, this.localeSourceProvider, this.timeZoneProvider, this.timeZoneProvider, this.paymentServiceProvider, this.rideSearchProvider, this.ridePreferencesProvider, this.rideServiceProvider, this.settingsRepositoryProvider, this.rideListProvider));
            // ConnectivityProvider yields appContext.backgroundScheduler(). RideOptionsFactory is
            // its only reader.
            this.backgroundSchedulerProvider = new ConnectivityProvider(appContextParam);
            this.rideOptionsProvider = DoubleCheck.provider(RideOptionsFactory.create(this.clientModuleProvider, this.storageFactoryProvider, this.addressFormatterProvider, this.backgroundSchedulerProvider));
            // Uncached, over the defaulted AreaSerializerFactory. RideStateFactory is its only
            // reader.
            this.areaProvider = AreaProviderFactory.create(areaSerializerFactoryParam);
            this.rideStateProvider = DoubleCheck.provider(RideStateFactory.create(this.clientModuleProvider, this.areaProvider));
            // Cached. It combines the clock, ride options, ride state, session manager and both
            // booking repositories.
            this.rideEngineProvider = DoubleCheck.provider(RideEngineFactory.create(this.clockProvider, this.rideOptionsProvider, this.rideStateProvider, this.sessionManagerProvider, this.bookingTicketRepositoryProvider, this.bookingRideRepositoryProvider));
            this.sessionProvider = new SessionProvider(sessionModuleParam);
            this.screenProvider = new ScreenProvider(navigationHostParam);
            // Cached. It reads the uncached session() and screen() adapters from the two lines
            // above.
            this.rideMapProvider = DoubleCheck.provider(RideMapFactory.create(this.clientModuleProvider, this.sessionProvider, this.screenProvider));
            this.rideLocationProvider = DoubleCheck.provider(RideLocationFactory.create(this.clientModuleProvider));
            // Cached. It pulls the ride map, HTTP client, time zone, ride location and booking
            // ride repository.
            this.driverProvider = DoubleCheck.provider(DriverFactory.create(this.rideMapProvider, this.httpClientProvider, this.timeZoneProvider, this.timeZoneProvider, this.rideLocationProvider, this.bookingRideRepositoryProvider));
            // The final assignment. All seven inputs are cached or set-valued providers assigned
            // in this or earlier steps, so the orchestrator depends on the complete graph.
            this.rideOrchestratorProvider = DoubleCheck.provider(RideOrchestratorFactory.create(this.clientModuleProvider, this.configModuleProvider, this.bindingSetProvider, this.rideEstimatorProvider, this.rideFlowProvider, this.rideEngineProvider, this.driverProvider));
        }

        @Override
        public RideOrchestrator rideOrchestrator() {
            // The first call runs the DoubleCheck, which builds the orchestrator and, through its
            // factory, whatever it reads. Later calls on any thread return that same instance. The
            // cast is needed because the field is a raw Provider.
            return (RideOrchestrator) rideOrchestratorProvider.get();
        }

        /**
         * Runs the five wiring steps in a fixed order. Each step passes field values into factory
         * create calls, so a field read before its assignment would hand those factories null.
         */
        private ComponentImpl(AppModule appModuleParam, CoreModule coreModuleParam, ServiceFactory serviceFactoryParam, ViewModelModule viewModelModuleParam, DirectionBindingFactory directionBindingFactoryParam, AreaSerializerFactory areaSerializerFactoryParam, HttpModule httpModuleParam, RepositoryModule repositoryModuleParam, AppContext appContextParam, SessionModule sessionModuleParam, ServiceLocator serviceLocatorParam, DataSourceModule dataSourceModuleParam, NavigationHost navigationHostParam, ClientModule clientModuleParam, SchedulerModule schedulerModuleParam, LocaleModule localeModuleParam, SocketModule socketModuleParam, UiModule uiModuleParam, DataModule dataModuleParam, StorageModule storageModuleParam, NetworkModule networkModuleParam, SettingsModule settingsModuleParam, AnalyticsModule analyticsModuleParam) {
            // Must run first, because every later step reads clientModuleProvider, which only this
            // step assigns.
            initialize(appModuleParam, coreModuleParam, serviceFactoryParam, viewModelModuleParam, directionBindingFactoryParam, areaSerializerFactoryParam, httpModuleParam, repositoryModuleParam, appContextParam, sessionModuleParam, serviceLocatorParam, dataSourceModuleParam, navigationHostParam, clientModuleParam, schedulerModuleParam, localeModuleParam, socketModuleParam, uiModuleParam, dataModuleParam, storageModuleParam, networkModuleParam, settingsModuleParam, analyticsModuleParam);
            initialize2(appModuleParam, coreModuleParam, serviceFactoryParam, viewModelModuleParam, directionBindingFactoryParam, areaSerializerFactoryParam, httpModuleParam, repositoryModuleParam, appContextParam, sessionModuleParam, serviceLocatorParam, dataSourceModuleParam, navigationHostParam, clientModuleParam, schedulerModuleParam, localeModuleParam, socketModuleParam, uiModuleParam, dataModuleParam, storageModuleParam, networkModuleParam, settingsModuleParam, analyticsModuleParam);
            // Depends on clockProvider, rideConfigProvider and storageFactoryProvider from
            // initialize2.
            initialize3(appModuleParam, coreModuleParam, serviceFactoryParam, viewModelModuleParam, directionBindingFactoryParam, areaSerializerFactoryParam, httpModuleParam, repositoryModuleParam, appContextParam, sessionModuleParam, serviceLocatorParam, dataSourceModuleParam, navigationHostParam, clientModuleParam, schedulerModuleParam, localeModuleParam, socketModuleParam, uiModuleParam, dataModuleParam, storageModuleParam, networkModuleParam, settingsModuleParam, analyticsModuleParam);
            initialize4(appModuleParam, coreModuleParam, serviceFactoryParam, viewModelModuleParam, directionBindingFactoryParam, areaSerializerFactoryParam, httpModuleParam, repositoryModuleParam, appContextParam, sessionModuleParam, serviceLocatorParam, dataSourceModuleParam, navigationHostParam, clientModuleParam, schedulerModuleParam, localeModuleParam, socketModuleParam, uiModuleParam, dataModuleParam, storageModuleParam, networkModuleParam, settingsModuleParam, analyticsModuleParam);
            // Depends on bindingSetProvider, fileSocketProvider and the binding providers from
            // initialize4.
            initialize5(appModuleParam, coreModuleParam, serviceFactoryParam, viewModelModuleParam, directionBindingFactoryParam, areaSerializerFactoryParam, httpModuleParam, repositoryModuleParam, appContextParam, sessionModuleParam, serviceLocatorParam, dataSourceModuleParam, navigationHostParam, clientModuleParam, schedulerModuleParam, localeModuleParam, socketModuleParam, uiModuleParam, dataModuleParam, storageModuleParam, networkModuleParam, settingsModuleParam, analyticsModuleParam);
        }

        /**
         * Each adapter from here on holds one module and calls one accessor on every get(),
         * without caching. checkNotNullFromComponent throws NullPointerException when the accessor
         * returns null, so a null surfaces at the first get() rather than at build().
         */
        private static final class ClientProvider implements Provider<Client> {
            private final ClientModule clientModule;

            ClientProvider(ClientModule module) {
                this.clientModule = module;
            }

            @Override
            public Client get() {
                return Preconditions.checkNotNullFromComponent(clientModule.client());
            }
        }

        /**
         * Its result reaches four cached factories. Each of them calls scheduler() once when first
         * built.
         */
        private static final class SchedulerProvider implements Provider<Scheduler> {
            private final SchedulerModule schedulerModule;

            SchedulerProvider(SchedulerModule schedulerModule) {
                this.schedulerModule = schedulerModule;
            }

            @Override
            public Scheduler get() {
                return Preconditions.checkNotNullFromComponent(schedulerModule.scheduler());
            }
        }

        private static final class StorageProvider implements Provider<ApiService> {
            private final DataModule dataModule;

            StorageProvider(DataModule dataModule) {
                this.dataModule = dataModule;
            }

            @Override
            public ApiService get() {
                return Preconditions.checkNotNullFromComponent(dataModule.apiService());
            }
        }

        private static final class ApplicationProvider implements Provider<Application> {
            private final AppContext appContext;

            ApplicationProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public Application get() {
                return Preconditions.checkNotNullFromComponent(appContext.application());
            }
        }

        private static final class ScopeProvider implements Provider<Dispatcher> {
            private final AppContext appContext;

            ScopeProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public Dispatcher get() {
                return Preconditions.checkNotNullFromComponent(appContext.dispatcher());
            }
        }

        private static final class ConfigProvider implements Provider<ConfigurationRepository> {
            private final NetworkModule networkModule;

            ConfigProvider(NetworkModule networkModule) {
                this.networkModule = networkModule;
            }

            @Override
            public ConfigurationRepository get() {
                return Preconditions.checkNotNullFromComponent(networkModule.configurationRepository());
            }
        }

        /**
         * Returns getPaymentMethodTypesAction() from the locator. ApiFactory is its only reader.
         */
        private static final class RouteProvider implements Provider<GetPaymentMethodTypesAction> {
            private final ServiceLocator serviceLocator;

            RouteProvider(ServiceLocator serviceLocator) {
                this.serviceLocator = serviceLocator;
            }

            @Override
            public GetPaymentMethodTypesAction get() {
                return Preconditions.checkNotNullFromComponent(serviceLocator.getPaymentMethodTypesAction());
            }
        }

        /**
         * Returns paymentMethodsFetcher() from the locator. ApiFactory is its only reader.
         */
        private static final class HandlerProvider implements Provider<PaymentMethodsFetcher> {
            private final ServiceLocator serviceLocator;

            HandlerProvider(ServiceLocator serviceLocator) {
                this.serviceLocator = serviceLocator;
            }

            @Override
            public PaymentMethodsFetcher get() {
                return Preconditions.checkNotNullFromComponent(serviceLocator.paymentMethodsFetcher());
            }
        }

        /**
         * Returns findPreferredPaymentMethodAction() from the locator. ApiFactory is its only
         * reader.
         */
        private static final class ReceiverProvider implements Provider<FindPreferredPaymentMethodAction> {
            private final ServiceLocator serviceLocator;

            ReceiverProvider(ServiceLocator serviceLocator) {
                this.serviceLocator = serviceLocator;
            }

            @Override
            public FindPreferredPaymentMethodAction get() {
                return Preconditions.checkNotNullFromComponent(serviceLocator.findPreferredPaymentMethodAction());
            }
        }

        private static final class ObserverProvider implements Provider<Repository> {
            private final RepositoryModule repositoryModule;

            ObserverProvider(RepositoryModule repositoryModule) {
                this.repositoryModule = repositoryModule;
            }

            @Override
            public Repository get() {
                return Preconditions.checkNotNullFromComponent(repositoryModule.repository());
            }
        }

        /**
         * Both preference-related DoubleCheck modules call this adapter. Whether they get the same
         * SharedPreferences object depends only on what appContext.sharedPreferences() returns
         * each time.
         */
        private static final class PreferencesProvider implements Provider<SharedPreferences> {
            private final AppContext appContext;

            PreferencesProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public SharedPreferences get() {
                return Preconditions.checkNotNullFromComponent(appContext.sharedPreferences());
            }
        }

        /**
         * Context and locale adapters feed ResourcesModuleFactory, whose SingleCheck wrapper calls
         * them at most once per racing first call.
         */
        private static final class ContextProvider implements Provider<Context> {
            private final AppContext appContext;

            ContextProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(appContext.context());
            }
        }

        private static final class LocaleProvider implements Provider<Locale> {
            private final LocaleModule localeModule;

            LocaleProvider(LocaleModule localeModule) {
                this.localeModule = localeModule;
            }

            @Override
            public Locale get() {
                return Preconditions.checkNotNullFromComponent(localeModule.locale());
            }
        }

        /**
         * Returns settingsModule.addressFormatter(). Four factories read it.
         */
        private static final class SettingsProvider implements Provider<AddressFormatter> {
            private final SettingsModule settingsModule;

            SettingsProvider(SettingsModule settingsModule) {
                this.settingsModule = settingsModule;
            }

            @Override
            public AddressFormatter get() {
                return Preconditions.checkNotNullFromComponent(settingsModule.addressFormatter());
            }
        }

        /**
         * Returns appContext.mainScheduler(), stored in mainSchedulerProvider for
         * TripleProviderFactory.
         */
        private static final class ExecutorProvider implements Provider<IoScheduler> {
            private final AppContext appContext;

            ExecutorProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public IoScheduler get() {
                return Preconditions.checkNotNullFromComponent(appContext.mainScheduler());
            }
        }

        /**
         * Returns appContext.ioScheduler(), stored in ioSchedulerProvider for the price formatter
         * and ride dispatcher.
         */
        private static final class MainExecutorProvider implements Provider<IoScheduler> {
            private final AppContext appContext;

            MainExecutorProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public IoScheduler get() {
                return Preconditions.checkNotNullFromComponent(appContext.ioScheduler());
            }
        }

        /**
         * Returns clientModule.converter(). HttpClientFactory is its only reader.
         */
        private static final class ConverterProvider implements Provider<Converter> {
            private final ClientModule clientModule;

            ConverterProvider(ClientModule clientModule) {
                this.clientModule = clientModule;
            }

            @Override
            public Converter get() {
                return Preconditions.checkNotNullFromComponent(clientModule.converter());
            }
        }

        private static final class ProductsUseCaseProvider implements Provider<GetAllProductsUseCase> {
            private final DataSourceModule dataSourceModule;

            ProductsUseCaseProvider(DataSourceModule dataSourceModule) {
                this.dataSourceModule = dataSourceModule;
            }

            @Override
            public GetAllProductsUseCase get() {
                return Preconditions.checkNotNullFromComponent(dataSourceModule.getAllProductsUseCase());
            }
        }

        /**
         * Returns repositoryModule.rideRepository(). ProviderPairFactory is its only reader.
         */
        private static final class AreaSerializerProvider implements Provider<RideRepository> {
            private final RepositoryModule repositoryModule;

            AreaSerializerProvider(RepositoryModule repositoryModule) {
                this.repositoryModule = repositoryModule;
            }

            @Override
            public RideRepository get() {
                return Preconditions.checkNotNullFromComponent(repositoryModule.rideRepository());
            }
        }

        /**
         * Returns repositoryModule.paymentRepository(), read by RideRepositoryFactory.
         */
        private static final class RepositoryProvider implements Provider<PaymentRepository> {
            private final RepositoryModule repositoryModule;

            RepositoryProvider(RepositoryModule repositoryModule) {
                this.repositoryModule = repositoryModule;
            }

            @Override
            public PaymentRepository get() {
                return Preconditions.checkNotNullFromComponent(repositoryModule.paymentRepository());
            }
        }

        /**
         * Returns repositoryModule.ticketRepository(), read by RideRepositoryFactory.
         */
        private static final class SharedRepositoryProvider implements Provider<TicketRepository> {
            private final RepositoryModule repositoryModule;

            SharedRepositoryProvider(RepositoryModule repositoryModule) {
                this.repositoryModule = repositoryModule;
            }

            @Override
            public TicketRepository get() {
                return Preconditions.checkNotNullFromComponent(repositoryModule.ticketRepository());
            }
        }

        /**
         * Returns networkModule.gateway(). Five factories read it, some through SingleCheck
         * wrappers.
         */
        private static final class GatewayProvider implements Provider<Gateway> {
            private final NetworkModule networkModule;

            GatewayProvider(NetworkModule networkModule) {
                this.networkModule = networkModule;
            }

            @Override
            public Gateway get() {
                return Preconditions.checkNotNullFromComponent(networkModule.gateway());
            }
        }

        /**
         * Returns clientModule.interceptor(). SessionManagerFactory is its only reader.
         */
        private static final class InterceptorProvider implements Provider<Interceptor> {
            private final ClientModule clientModule;

            InterceptorProvider(ClientModule clientModule) {
                this.clientModule = clientModule;
            }

            @Override
            public Interceptor get() {
                return Preconditions.checkNotNullFromComponent(clientModule.interceptor());
            }
        }

        private static final class UiRouterProvider implements Provider<UiRouter> {
            private final UiModule uiModule;

            UiRouterProvider(UiModule uiModule) {
                this.uiModule = uiModule;
            }

            @Override
            public UiRouter get() {
                return Preconditions.checkNotNullFromComponent(uiModule.uiRouter());
            }
        }

        /**
         * Returns serviceLocator.formatMoneyAction(), read by SocketConnectorFactory.
         */
        private static final class FormatMoneyActionProvider implements Provider<FormatMoneyAction> {
            private final ServiceLocator serviceLocator;

            FormatMoneyActionProvider(ServiceLocator serviceLocator) {
                this.serviceLocator = serviceLocator;
            }

            @Override
            public FormatMoneyAction get() {
                return Preconditions.checkNotNullFromComponent(serviceLocator.formatMoneyAction());
            }
        }

        /**
         * Returns socketModule.socketManager(), read by SocketConnectorFactory.
         */
        private static final class SocketManagerProvider implements Provider<SocketManager> {
            private final SocketModule socketModule;

            SocketManagerProvider(SocketModule socketModule) {
                this.socketModule = socketModule;
            }

            @Override
            public SocketManager get() {
                return Preconditions.checkNotNullFromComponent(socketModule.socketManager());
            }
        }

        /**
         * Returns serviceLocator.navigator(). The ride navigator and file socket factories read
         * it.
         */
        private static final class NavigatorProvider implements Provider<Navigator> {
            private final ServiceLocator serviceLocator;

            NavigatorProvider(ServiceLocator serviceLocator) {
                this.serviceLocator = serviceLocator;
            }

            @Override
            public Navigator get() {
                return Preconditions.checkNotNullFromComponent(serviceLocator.navigator());
            }
        }

        private static final class TimeFormatterProvider implements Provider<TimeFormatter> {
            private final NetworkModule networkModule;

            TimeFormatterProvider(NetworkModule networkModule) {
                this.networkModule = networkModule;
            }

            @Override
            public TimeFormatter get() {
                return Preconditions.checkNotNullFromComponent(networkModule.timeFormatter());
            }
        }

        /**
         * Returns httpModule.httpConfig(). PushServiceFactory is its only reader.
         */
        private static final class HttpConfigProvider implements Provider<HttpConfig> {
            private final HttpModule httpModule;

            HttpConfigProvider(HttpModule httpModule) {
                this.httpModule = httpModule;
            }

            @Override
            public HttpConfig get() {
                return Preconditions.checkNotNullFromComponent(httpModule.httpConfig());
            }
        }

        private static final class LocalStorageProvider implements Provider<Storage> {
            private final StorageModule storageModule;

            LocalStorageProvider(StorageModule storageModule) {
                this.storageModule = storageModule;
            }

            @Override
            public Storage get() {
                return Preconditions.checkNotNullFromComponent(storageModule.storage());
            }
        }

        private static final class AnalyticsProvider implements Provider<Analytics> {
            private final AnalyticsModule analyticsModule;

            AnalyticsProvider(AnalyticsModule analyticsModule) {
                this.analyticsModule = analyticsModule;
            }

            @Override
            public Analytics get() {
                return Preconditions.checkNotNullFromComponent(analyticsModule.analytics());
            }
        }

        /**
         * Returns appContext.backgroundScheduler(), stored in backgroundSchedulerProvider for
         * RideOptionsFactory.
         */
        private static final class ConnectivityProvider implements Provider<IoScheduler> {
            private final AppContext appContext;

            ConnectivityProvider(AppContext appContext) {
                this.appContext = appContext;
            }

            @Override
            public IoScheduler get() {
                return Preconditions.checkNotNullFromComponent(appContext.backgroundScheduler());
            }
        }

        /**
         * Returns sessionModule.session(). RideMapFactory is its only reader.
         */
        private static final class SessionProvider implements Provider<Session> {
            private final SessionModule sessionModule;

            SessionProvider(SessionModule sessionModule) {
                this.sessionModule = sessionModule;
            }

            @Override
            public Session get() {
                return Preconditions.checkNotNullFromComponent(sessionModule.session());
            }
        }

        /**
         * Returns navigationHost.screen(). RideMapFactory is its only reader.
         */
        private static final class ScreenProvider implements Provider<Screen> {
            private final NavigationHost navigationHost;

            ScreenProvider(NavigationHost navigationHost) {
                this.navigationHost = navigationHost;
            }

            @Override
            public Screen get() {
                return Preconditions.checkNotNullFromComponent(navigationHost.screen());
            }
        }
    }
}
