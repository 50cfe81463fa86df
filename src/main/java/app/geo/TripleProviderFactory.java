package app.geo;

import Ih.a_2;
import session.Session;
import settings.Settings;
import time.Clock;
import vg.e_2;

/**
 * Each get() builds a new InquiryContext from the session, settings and clock providers. None of
 * them are cached here.
 */
public final class TripleProviderFactory
implements e_2<InquiryContext> {
    private final a_2<Session> firstProvider;
    private final a_2<Settings> secondProvider;
    private final a_2<Clock> thirdProvider;

    public TripleProviderFactory(a_2<Session> firstProvider, a_2<Settings> secondProvider, a_2<Clock> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static TripleProviderFactory create(a_2<Session> firstProvider, a_2<Settings> secondProvider, a_2<Clock> thirdProvider) {
        return new TripleProviderFactory(firstProvider, secondProvider, thirdProvider);
    }

    public static InquiryContext createFrom(Session firstProvider, Settings secondProvider, Clock thirdProvider) {
        return new InquiryContext(firstProvider, secondProvider, thirdProvider);
    }

    @Override
    public InquiryContext get() {
        TripleProviderFactory tripleProviderFactory = this;
        // The providers are read in constructor order: session, then settings, then clock.
        return TripleProviderFactory.createFrom(tripleProviderFactory.firstProvider.get(), tripleProviderFactory.secondProvider.get(), tripleProviderFactory.thirdProvider.get());
    }
}
