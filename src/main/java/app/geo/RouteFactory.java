package app.geo;

import Ih.a_2;
import time.Clock;
import vg.e_2;

/**
 * Each get() builds a new InquiryCountdownCalculator around the provided clock.
 */
public final class RouteFactory
implements e_2<InquiryCountdownCalculator> {
    private final a_2<Clock> provider;

    public RouteFactory(a_2<Clock> provider) {
        this.provider = provider;
    }

    public static RouteFactory create(a_2<Clock> provider) {
        return new RouteFactory(provider);
    }

    public static InquiryCountdownCalculator createFrom(Clock provider) {
        return new InquiryCountdownCalculator(provider);
    }

    @Override
    public InquiryCountdownCalculator get() {
        RouteFactory routeFactory = this;
        return RouteFactory.createFrom(routeFactory.provider.get());
    }
}
