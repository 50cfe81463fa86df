package app.geo;

import Ih.a_2;
import product.ProductStore;
import usecase.GetAllProductsUseCase;
import vg.e_2;

/**
 * Each get() builds a new ProviderPair from both providers. Nothing is cached here.
 */
public final class ProviderPairFactory
implements e_2<ProviderPair> {
    private final a_2<GetAllProductsUseCase> firstProvider;
    private final a_2<ProductStore> secondProvider;

    public ProviderPairFactory(a_2<GetAllProductsUseCase> firstProvider, a_2<ProductStore> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ProviderPairFactory create(a_2<GetAllProductsUseCase> firstProvider, a_2<ProductStore> secondProvider) {
        return new ProviderPairFactory(firstProvider, secondProvider);
    }

    public static ProviderPair createPair(GetAllProductsUseCase firstProvider, ProductStore secondProvider) {
        return new ProviderPair(firstProvider, secondProvider);
    }

    @Override
    public ProviderPair get() {
        ProviderPairFactory providerPairFactory = this;
        // The two providers are read in order on every call: the use case first, then the store.
        return ProviderPairFactory.createPair(providerPairFactory.firstProvider.get(), providerPairFactory.secondProvider.get());
    }
}
