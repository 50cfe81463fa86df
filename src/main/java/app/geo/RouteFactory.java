package app.geo;

import dagger.internal.Provider;
import time.Clock;
import dagger.internal.Factory;

/**
 * Each get() builds a new InquiryCountdownCalculator around the provided clock.
 */
public final class RouteFactory
implements Factory<InquiryCountdownCalculator> {
    private final Provider<Clock> provider;

    public RouteFactory(Provider<Clock> provider) {
        this.provider = provider;
    }

    public static RouteFactory create(Provider<Clock> provider) {
        return new RouteFactory(provider);
    }

    public static InquiryCountdownCalculator createFrom(Clock provider) {
        return new InquiryCountdownCalculator(provider);
    }

    @Override
    public InquiryCountdownCalculator get() {
        return RouteFactory.createFrom(this.provider.get());
    }
}
