package app.geo;

import Ih.a_2;
import time.TimeFormatter;
import vg.e_2;

/**
 * Each get() wraps the provider's current TimeFormatter in a new FormattedTimeProvider. No
 * instance is kept.
 */
public final class ProviderFactory
implements e_2<FormattedTimeProvider> {
    private final a_2<TimeFormatter> provider;

    public ProviderFactory(a_2<TimeFormatter> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(a_2<TimeFormatter> provider) {
        return new ProviderFactory(provider);
    }

    public static FormattedTimeProvider createFrom(TimeFormatter provider) {
        return new FormattedTimeProvider(provider);
    }

    @Override
    public FormattedTimeProvider get() {
        ProviderFactory providerFactory = this;
        return ProviderFactory.createFrom(providerFactory.provider.get());
    }
}
