/*
 * Dagger factory that builds a PairSource from a ProductSource and an ApiService. get pulls one
 * instance from each provider, product source first, and passes both to createPair, which
 * constructs a new PairSource. create and createPair let callers build the factory, or an instance
 * directly, without going through get.
 */
package app.geo;

import dagger.internal.Provider;
import app.api.service.ApiService;
import product.ProductSource;
import dagger.internal.Factory;

public final class PairProviderFactory
implements Factory<PairSource> {
    private final Provider<ProductSource> firstSource;
    private final Provider<ApiService> secondSource;

    public PairProviderFactory(Provider<ProductSource> firstSource, Provider<ApiService> secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    public static PairProviderFactory create(Provider<ProductSource> firstSource, Provider<ApiService> secondSource) {
        return new PairProviderFactory(firstSource, secondSource);
    }

    public static PairSource createPair(ProductSource firstSource, ApiService secondSource) {
        return new PairSource(firstSource, secondSource);
    }

    @Override
    public PairSource get() {
        return PairProviderFactory.createPair(this.firstSource.get(), this.secondSource.get());
    }
}
