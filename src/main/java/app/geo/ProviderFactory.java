/*
 * Dagger factory producing a FormattedTimeProvider from a TimeFormatter. Each get call takes a
 * TimeFormatter from the provider and builds a new FormattedTimeProvider through createFrom, which
 * callers can also use directly.
 */
package app.geo;

import dagger.internal.Provider;
import common.TimeFormatter;
import dagger.internal.Factory;

public final class ProviderFactory
implements Factory<FormattedTimeProvider> {
    private final Provider<TimeFormatter> provider;

    public ProviderFactory(Provider<TimeFormatter> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<TimeFormatter> provider) {
        return new ProviderFactory(provider);
    }

    public static FormattedTimeProvider createFrom(TimeFormatter provider) {
        return new FormattedTimeProvider(provider);
    }

    @Override
    public FormattedTimeProvider get() {
        return ProviderFactory.createFrom(this.provider.get());
    }
}
