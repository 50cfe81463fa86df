package app.geo;

import dagger.internal.Provider;
import app.api.service.ApiService;
import dagger.internal.Factory;

/**
 * Each get() builds a new ApiRideInquiry from the API service the provider returns.
 */
public final class CollectorFactory
implements Factory<ApiRideInquiry> {
    private final Provider<ApiService> provider;

    public CollectorFactory(Provider<ApiService> provider) {
        this.provider = provider;
    }

    public static CollectorFactory create(Provider<ApiService> provider) {
        return new CollectorFactory(provider);
    }

    public static ApiRideInquiry createFrom(ApiService provider) {
        return new ApiRideInquiry(provider);
    }

    @Override
    public ApiRideInquiry get() {
        CollectorFactory collectorFactory = this;
        return CollectorFactory.createFrom(collectorFactory.provider.get());
    }
}
