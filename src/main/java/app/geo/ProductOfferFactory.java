package app.geo;

import com.ioki.lib.api.v1.models.ApiProduct;

import offer.OfferOptions;
import offer.ProductOffer;
import ride.RideSetting;

/**
 * Creates a [ProductOffer] from an [ApiProduct], a ride setting and offer options.
 */
public interface ProductOfferFactory {
    public ProductOffer createOffer(ApiProduct apiProduct, RideSetting rideSetting, OfferOptions offerOptions);
}
