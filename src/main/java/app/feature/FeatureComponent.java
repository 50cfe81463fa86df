/*
 * Hand-built dependency graph for the feature. A Builder collects an AppContext, a StorageModule
 * and a SepaAdapter, and build() fails unless all three were set. The resulting FeatureProvider
 * builds a new FeatureViewModel on every featureBase() call. Each view model gets a fresh
 * FeatureRepository made from the adapter's sepaRepository() and the module's storage(), plus the
 * adapter's sepaService(). Nothing is cached, so a caller that needs one shared view model must
 * keep the returned object.
 */
package app.feature;

import banking.SepaAdapter;
import banking.SepaRepository;
import banking.SepaService;

import app.res.AppContext;

import storage.Storage;
import storage.StorageModule;

import dagger.internal.Preconditions;

public abstract class FeatureComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Field names do not match their types: resourceStoreModule holds the AppContext,
         * apiComponent the StorageModule and parentComponent the SepaAdapter.
         */
        private AppContext resourceStoreModule;
        private StorageModule apiComponent;
        private SepaAdapter parentComponent;

        public Builder appContext(AppContext appContext) {
            // checkNotNull throws NullPointerException here for a null argument, so the fault
            // surfaces at the setter rather than in build().
            this.resourceStoreModule = (AppContext) Preconditions.checkNotNull(appContext);
            return this;
        }

        public Builder storageModule(StorageModule storageModule) {
            this.apiComponent = (StorageModule) Preconditions.checkNotNull(storageModule);
            return this;
        }

        /**
         * Setters may be called in any order; each requirement check throws if its dependency was
         * never supplied, before any object is created.
         */
        public FeatureProvider build() {
            Preconditions.checkBuilderRequirement(this.resourceStoreModule, AppContext.class);
            Preconditions.checkBuilderRequirement(this.apiComponent, StorageModule.class);
            Preconditions.checkBuilderRequirement(this.parentComponent, SepaAdapter.class);
            return new FeatureComponentImpl(this.resourceStoreModule, this.apiComponent, this.parentComponent);
        }

        public Builder sepaAdapter(SepaAdapter sepaAdapter) {
            this.parentComponent = (SepaAdapter) Preconditions.checkNotNull(sepaAdapter);
            return this;
        }

        private Builder() {
        }
    }

    private static final class FeatureComponentImpl implements FeatureProvider {
        private final FeatureComponentImpl impl = this;
        private final SepaAdapter parentComponent;
        private final StorageModule apiComponent;

        private FeatureViewModel featureViewModel() {
            // checkNotNullFromComponent throws if the adapter's sepaService() returns null,
            // instead of passing null into the view model.
            return new FeatureViewModel(this.featureRepository(), (SepaService) Preconditions.checkNotNullFromComponent(this.parentComponent.sepaService()));
        }

        /**
         * Builds a new repository on each call, so two view models never share one.
         */
        private FeatureRepository featureRepository() {
            return new FeatureRepository((SepaRepository) Preconditions.checkNotNullFromComponent(this.parentComponent.sepaRepository()), (Storage) Preconditions.checkNotNullFromComponent(this.apiComponent.storage()));
        }

        @Override
        public FeatureBase featureBase() {
            return this.featureViewModel();
        }

        private FeatureComponentImpl(AppContext appContext, StorageModule apiComponent, SepaAdapter parentComponent) {
            this.parentComponent = parentComponent;
            this.apiComponent = apiComponent;
        }
    }
}
