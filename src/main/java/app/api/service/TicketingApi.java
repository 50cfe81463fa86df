/*
 * Declares the ticketing calls for fetching and updating products, buying products, and listing,
 * fetching and renewing vouchers and orders. Each is a Kotlin suspend function with its
 * Continuation last. Purchase and renewal both deliver an ApiTicketingVoucher.
 */
package app.api.service;

import com.ioki.lib.api.v1.models.ApiTicketingProduct;
import com.ioki.lib.api.v1.models.ApiTicketingVoucher;
import com.ioki.lib.api.v1.models.ApiPurchaseTicketingProductRequest;
import com.ioki.lib.api.v1.models.ApiRenewTicketingVoucherRequest;

import kotlin.coroutines.Continuation;

import requests.TicketingStatus;

public interface TicketingApi {

  Object getTicketingProduct(String id, Continuation<? super RideCreationResult<ApiTicketingProduct>> Continuation);

  /**
   * Takes a status, a product id and an int quantity in that order.
   */
  Object updateTicketingProduct(
        TicketingStatus status,
        String id,
        int quantity,
        Continuation Continuation
    );

  Object purchaseTicketingProduct(
      String tsmProductId,
      ApiPurchaseTicketingProductRequest request,
      Continuation<? super RideCreationResult<ApiTicketingVoucher>> Continuation
  );

  Object getTicketingVoucherList(String id, Continuation Continuation);

  /**
   * Vouchers and orders fetched singly take int ids, while other calls here take string ids.
   */
  Object getTicketingVoucher(int id, Continuation Continuation);

  Object renewTicketingVoucher(
      String id,
      ApiRenewTicketingVoucherRequest request,
      Continuation<? super RideCreationResult<ApiTicketingVoucher>> Continuation
  );

  Object getTicketingOrder(int id, Continuation Continuation);
}
