package app.geo;

import Ih.a_2;
import vg.e_2;

/**
 * Each get() builds a new AreaResult around the AreaChecker the provider gives at that moment.
 */
public final class ResultFactory
implements e_2<AreaResult> {
    private final a_2<AreaChecker> provider;

    public ResultFactory(a_2<AreaChecker> provider) {
        this.provider = provider;
    }

    public static ResultFactory create(a_2<AreaChecker> provider) {
        return new ResultFactory(provider);
    }

    public static AreaResult createFrom(AreaChecker service) {
        return new AreaResult(service);
    }

    @Override
    public AreaResult get() {
        ResultFactory resultFactory = this;
        return ResultFactory.createFrom(resultFactory.provider.get());
    }
}
