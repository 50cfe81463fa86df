/*
 * Dagger factory that builds a ProviderPair from a GetAllProductsUseCase and a ProductStore. Each
 * get call takes one instance from each provider and hands them to createPair, which constructs a
 * new ProviderPair; create wraps the two providers in a new factory.
 */
package app.geo;

import dagger.internal.Provider;
import product.ProductStore;
import products.GetAllProductsUseCase;
import dagger.internal.Factory;

public final class ProviderPairFactory
implements Factory<ProviderPair> {
    private final Provider<GetAllProductsUseCase> firstProvider;
    private final Provider<ProductStore> secondProvider;

    public ProviderPairFactory(Provider<GetAllProductsUseCase> firstProvider, Provider<ProductStore> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ProviderPairFactory create(Provider<GetAllProductsUseCase> firstProvider, Provider<ProductStore> secondProvider) {
        return new ProviderPairFactory(firstProvider, secondProvider);
    }

    public static ProviderPair createPair(GetAllProductsUseCase firstProvider, ProductStore secondProvider) {
        return new ProviderPair(firstProvider, secondProvider);
    }

    @Override
    public ProviderPair get() {
        // Arguments come from the providers in declaration order, the use case first and then the
        // store.
        return ProviderPairFactory.createPair(this.firstProvider.get(), this.secondProvider.get());
    }
}
