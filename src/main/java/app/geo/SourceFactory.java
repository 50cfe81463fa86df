/*
 * Dagger factory that builds a RideInquiryInteractor from a RideSummary. Each get call takes the
 * summary from the provider and constructs a new interactor through createFrom, which callers can
 * also use directly.
 */
package app.geo;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class SourceFactory
implements Factory<RideInquiryInteractor> {
    private final Provider<RideSummary> provider;

    public SourceFactory(Provider<RideSummary> provider) {
        this.provider = provider;
    }

    public static SourceFactory create(Provider<RideSummary> provider) {
        return new SourceFactory(provider);
    }

    public static RideInquiryInteractor createFrom(RideSummary provider) {
        return new RideInquiryInteractor(provider);
    }

    @Override
    public RideInquiryInteractor get() {
        return SourceFactory.createFrom(this.provider.get());
    }
}
