package app.geo;

import Ih.a_2;
import app.api.service.ApiService;
import product.ProductSource;
import vg.e_2;

/**
 * Each get() builds a new PairSource from the product source and the API service.
 */
public final class PairProviderFactory
implements e_2<PairSource> {
    private final a_2<ProductSource> firstSource;
    private final a_2<ApiService> secondSource;

    public PairProviderFactory(a_2<ProductSource> firstSource, a_2<ApiService> secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    public static PairProviderFactory create(a_2<ProductSource> firstSource, a_2<ApiService> secondSource) {
        return new PairProviderFactory(firstSource, secondSource);
    }

    public static PairSource createPair(ProductSource firstSource, ApiService secondSource) {
        return new PairSource(firstSource, secondSource);
    }

    @Override
    public PairSource get() {
        PairProviderFactory pairProviderFactory = this;
        // The product source is read before the API service, on every call.
        return PairProviderFactory.createPair(pairProviderFactory.firstSource.get(), pairProviderFactory.secondSource.get());
    }
}
