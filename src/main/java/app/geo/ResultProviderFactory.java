package app.geo;

import Ih.a_2;
import time.Clock;
import vg.e_2;

/**
 * Each get() wraps the provider's current Clock in a new ResultProvider. No instance is kept.
 */
public final class ResultProviderFactory
implements e_2<ResultProvider> {
    private final a_2<Clock> provider;

    public ResultProviderFactory(a_2<Clock> provider) {
        this.provider = provider;
    }

    public static ResultProviderFactory create(a_2<Clock> provider) {
        return new ResultProviderFactory(provider);
    }

    public static ResultProvider createFrom(Clock provider) {
        return new ResultProvider(provider);
    }

    @Override
    public ResultProvider get() {
        ResultProviderFactory resultProviderFactory = this;
        return ResultProviderFactory.createFrom(resultProviderFactory.provider.get());
    }
}
