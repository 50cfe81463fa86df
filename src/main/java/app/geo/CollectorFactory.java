package app.geo;

import Ih.a_2;
import app.api.service.ApiService;
import vg.e_2;

/**
 * Each get() builds a new ApiRideInquiry from the API service the provider returns.
 */
public final class CollectorFactory
implements e_2<ApiRideInquiry> {
    private final a_2<ApiService> provider;

    public CollectorFactory(a_2<ApiService> provider) {
        this.provider = provider;
    }

    public static CollectorFactory create(a_2<ApiService> provider) {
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
