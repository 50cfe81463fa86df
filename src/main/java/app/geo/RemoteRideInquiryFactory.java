/*
 * Builds a RemoteRideInquiry from an ApiService, either lazily through get() or directly through
 * createFrom.
 */
package app.geo;

import dagger.internal.Provider;
import app.api.service.ApiService;
import dagger.internal.Factory;

/**
 * Each get() builds a new RemoteRideInquiry from the API service the provider returns.
 */
public final class RemoteRideInquiryFactory
implements Factory<RemoteRideInquiry> {
    /**
     * Asked again on every get(), so each inquiry is built from the service returned at that
     * moment.
     */
    private final Provider<ApiService> provider;

    public RemoteRideInquiryFactory(Provider<ApiService> provider) {
        this.provider = provider;
    }

    public static RemoteRideInquiryFactory create(Provider<ApiService> provider) {
        return new RemoteRideInquiryFactory(provider);
    }

    /**
     * get() delegates here, so both paths build the inquiry the same way.
     */
    public static RemoteRideInquiry createFrom(ApiService provider) {
        return new RemoteRideInquiry(provider);
    }

    @Override
    public RemoteRideInquiry get() {
        return RemoteRideInquiryFactory.createFrom(this.provider.get());
    }
}
