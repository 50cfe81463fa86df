/*
 * Holds the modules handed to its builder and wires a rating view model from them on request. The
 * builder collects five dependencies and refuses null at each setter; build checks that all five
 * were given and then keeps four of them. Each ratingViewModel call asks the modules for fresh
 * parts and reads the ride id from MapUtils.
 */
package rating.ui;

import app.api.service.ApiService;
import app.res.AppContext;
import dagger.internal.Preconditions;
import datasource.DataSourceModule;
import rides.UseCaseModule;
import storage.DataModule;

/**
 * Builds the rating screen's view model over the ride and product use cases and the backend.
 */
public final class DaggerRatingComponent {
    /**
     * Only these four of the builder's five inputs are kept.
     */
    private final DataModule dataModule;
    private final DataSourceModule dataSourceModule;
    private final UseCaseModule useCaseModule;
    private final MapUtils mapUtils;

    private DaggerRatingComponent(DataModule dataModule, DataSourceModule dataSourceModule, UseCaseModule useCaseModule, MapUtils mapUtils) {
        this.dataModule = dataModule;
        this.dataSourceModule = dataSourceModule;
        this.useCaseModule = useCaseModule;
        this.mapUtils = mapUtils;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new view model on every call, with its own loader.
     */
    public RatingViewModel ratingViewModel() {
        // checkNotNullFromComponent throws a NullPointerException if a module returns null, so a
        // missing part fails here rather than inside the view model.
        ApiService apiService = Preconditions.checkNotNullFromComponent(dataModule.apiService());
        // The ride use case is built on the same api service that the view model receives.
        RatingCriteriaLoader loader = new RatingCriteriaLoader(
            Preconditions.checkNotNullFromComponent(useCaseModule.getRideUseCase(apiService)),
            Preconditions.checkNotNullFromComponent(dataSourceModule.getAllProductsUseCase()));
        // The ride id is read from MapUtils on each call.
        return new RatingViewModel(mapUtils.rideId(), loader, apiService);
    }

    public static final class Builder {
        private AppContext appContext;
        private DataModule dataModule;
        private DataSourceModule dataSourceModule;
        private UseCaseModule useCaseModule;
        private MapUtils mapUtils;

        private Builder() {
        }

        public Builder appContext(AppContext appContext) {
            // Passing null throws at once, before build is reached.
            this.appContext = Preconditions.checkNotNull(appContext);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder dataSourceModule(DataSourceModule dataSourceModule) {
            this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
            return this;
        }

        public Builder useCaseModule(UseCaseModule useCaseModule) {
            this.useCaseModule = Preconditions.checkNotNull(useCaseModule);
            return this;
        }

        public Builder mapUtils(MapUtils mapUtils) {
            this.mapUtils = Preconditions.checkNotNull(mapUtils);
            return this;
        }

        /**
         * Every setter must have been called; the AppContext is required but nothing reads it.
         */
        public DaggerRatingComponent build() {
            // Each unset requirement throws an IllegalStateException naming its class; the checks
            // run in this order, so the first missing one is the one reported.
            Preconditions.checkBuilderRequirement(appContext, AppContext.class);
            Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
            Preconditions.checkBuilderRequirement(dataSourceModule, DataSourceModule.class);
            Preconditions.checkBuilderRequirement(useCaseModule, UseCaseModule.class);
            Preconditions.checkBuilderRequirement(mapUtils, MapUtils.class);
            return new DaggerRatingComponent(dataModule, dataSourceModule, useCaseModule, mapUtils);
        }
    }
}
