/*
 * Dagger factory that builds a ResultProvider around a Clock. Each get call takes the Clock from
 * the provider and constructs a new ResultProvider through createFrom, which callers can also use
 * directly.
 */
package app.geo;

import dagger.internal.Provider;
import time.Clock;
import dagger.internal.Factory;

public final class ResultProviderFactory
implements Factory<ResultProvider> {
    private final Provider<Clock> provider;

    public ResultProviderFactory(Provider<Clock> provider) {
        this.provider = provider;
    }

    public static ResultProviderFactory create(Provider<Clock> provider) {
        return new ResultProviderFactory(provider);
    }

    public static ResultProvider createFrom(Clock provider) {
        return new ResultProvider(provider);
    }

    @Override
    public ResultProvider get() {
        return ResultProviderFactory.createFrom(this.provider.get());
    }
}
