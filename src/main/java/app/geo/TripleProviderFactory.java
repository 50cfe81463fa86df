/*
 * Dagger factory that builds an InquiryContext from a Session, Settings and a Clock. Each get call
 * pulls one instance from each of the three providers and passes them to createFrom, which
 * constructs a new InquiryContext. create wraps the providers in a new factory.
 */
package app.geo;

import dagger.internal.Provider;
import session.Session;
import settings.Settings;
import time.Clock;
import dagger.internal.Factory;

public final class TripleProviderFactory
implements Factory<InquiryContext> {
    private final Provider<Session> firstProvider;
    private final Provider<Settings> secondProvider;
    private final Provider<Clock> thirdProvider;

    public TripleProviderFactory(Provider<Session> firstProvider, Provider<Settings> secondProvider, Provider<Clock> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static TripleProviderFactory create(Provider<Session> firstProvider, Provider<Settings> secondProvider, Provider<Clock> thirdProvider) {
        return new TripleProviderFactory(firstProvider, secondProvider, thirdProvider);
    }

    public static InquiryContext createFrom(Session firstProvider, Settings secondProvider, Clock thirdProvider) {
        return new InquiryContext(firstProvider, secondProvider, thirdProvider);
    }

    @Override
    public InquiryContext get() {
        // Providers are read in constructor order, session first, then settings, then clock,
        // matching the InquiryContext parameter order.
        return TripleProviderFactory.createFrom(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
