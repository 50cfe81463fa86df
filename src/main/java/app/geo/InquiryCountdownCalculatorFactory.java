/*
 * Builds an InquiryCountdownCalculator from a Clock, either lazily through get(), which reads the
 * provider, or at once through createFrom.
 */
package app.geo;

import dagger.internal.Provider;
import time.Clock;
import dagger.internal.Factory;

/**
 * Each get() builds a new InquiryCountdownCalculator around the provided clock.
 */
public final class InquiryCountdownCalculatorFactory
implements Factory<InquiryCountdownCalculator> {
    /**
     * Read again on each get(), so every calculator gets whatever clock the provider returns at
     * that moment.
     */
    private final Provider<Clock> provider;

    public InquiryCountdownCalculatorFactory(Provider<Clock> provider) {
        this.provider = provider;
    }

    public static InquiryCountdownCalculatorFactory create(Provider<Clock> provider) {
        return new InquiryCountdownCalculatorFactory(provider);
    }

    /**
     * Also usable directly when a clock is already at hand.
     */
    public static InquiryCountdownCalculator createFrom(Clock provider) {
        return new InquiryCountdownCalculator(provider);
    }

    @Override
    public InquiryCountdownCalculator get() {
        return InquiryCountdownCalculatorFactory.createFrom(this.provider.get());
    }
}
