/*
 * Declares fetching a quote for a product under a ride-setting selection, through a coroutine
 * Continuation.
 */
package app.geo;

import com.ioki.lib.api.v1.models.ApiProduct;

import kotlin.coroutines.Continuation;
import ride.RideSetting;

public interface ProductQuoteFetcher {

    public Object fetchQuote(ApiProduct product, RideSetting.Selection selection, Continuation continuation);
}
