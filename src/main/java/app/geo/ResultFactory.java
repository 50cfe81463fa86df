/*
 * Dagger factory that wraps an AreaChecker, taken from its provider on each get call, in a new
 * AreaResult. Callers already holding an AreaChecker can use createFrom directly.
 */
package app.geo;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class ResultFactory
implements Factory<AreaResult> {
    private final Provider<AreaChecker> provider;

    public ResultFactory(Provider<AreaChecker> provider) {
        this.provider = provider;
    }

    public static ResultFactory create(Provider<AreaChecker> provider) {
        return new ResultFactory(provider);
    }

    public static AreaResult createFrom(AreaChecker service) {
        return new AreaResult(service);
    }

    @Override
    public AreaResult get() {
        return ResultFactory.createFrom(this.provider.get());
    }
}
