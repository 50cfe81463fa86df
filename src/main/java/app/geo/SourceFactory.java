package app.geo;

import Ih.a_2;
import vg.e_2;

/**
 * Each get() wraps the provided RideSummary in a new RideInquiryInteractor.
 */
public final class SourceFactory
implements e_2<RideInquiryInteractor> {
    private final a_2<RideSummary> provider;

    public SourceFactory(a_2<RideSummary> provider) {
        this.provider = provider;
    }

    public static SourceFactory create(a_2<RideSummary> provider) {
        return new SourceFactory(provider);
    }

    public static RideInquiryInteractor createFrom(RideSummary provider) {
        return new RideInquiryInteractor(provider);
    }

    @Override
    public RideInquiryInteractor get() {
        SourceFactory sourceFactory = this;
        return SourceFactory.createFrom(sourceFactory.provider.get());
    }
}
