/*
 * Declares the ride calls: counting, estimating, inquiring, creating, fetching, searching, rating,
 * cancelling, adding stops, series, tips, bookings and receipts. Each is a Kotlin suspend function
 * that takes its Continuation last. The returned Object is either the result or the suspension
 * marker. Calls that act on an existing ride take its id string first. Typed results come wrapped
 * in RideCreationResult, while a raw Continuation leaves the result type unstated.
 */
package app.api.service;

import com.ioki.lib.api.v1.models.ApiRideInquiryResponse;
import com.ioki.lib.api.v1.models.ApiRideResponse;
import com.ioki.lib.api.v1.models.ApiRideDetails;
import kotlin.Unit;
import com.ioki.lib.api.v1.models.ApiBookingRequest;
import com.ioki.lib.api.v1.models.ApiCancellationRequest;
import com.ioki.lib.api.v1.models.ApiCancellationVoucherRequest;
import com.ioki.lib.api.v1.models.ApiCreateTipRequest;
import com.ioki.lib.api.v1.models.ApiRatingRequest;
import com.ioki.lib.api.v1.models.ApiRideInquiryRequest;
import com.ioki.lib.api.v1.models.ApiRideRequest;
import com.ioki.lib.api.v1.models.ApiRideSeriesRequest;

import java.time.Instant;
import java.util.List;

import kotlin.coroutines.Continuation;

import requests.RideEstimateRequest;

public interface RideApi {

  Object getRideCount(
      int limit,
      Continuation Continuation
  );

  /**
   * Takes the estimate request together with a separate int ride limit.
   */
  Object getRideEstimate(
      RideEstimateRequest request,
      int rideLimit,
      Continuation Continuation
  );

  Object getRideDetails(String id, Continuation<? super RideCreationResult<ApiRideDetails>> Continuation);

  /**
   * createRide, getRide and createBooking all deliver ApiRideResponse, so the same response
   * handling fits a new ride, a fetched ride and a booking.
   */
  Object createRide(ApiRideRequest request, Continuation<? super RideCreationResult<ApiRideResponse>> Continuation);

  Object getRide(String id, Continuation<? super RideCreationResult<ApiRideResponse>> Continuation);

  Object getRideHistory(
      String id,
      Instant instant,
      Continuation Continuation
  );

  Object getRideOptions(Continuation Continuation);

  Object inquireRide(ApiRideInquiryRequest request, Continuation<? super RideCreationResult<ApiRideInquiryResponse>> Continuation);

  /**
   * Takes a raw list, two ints for offset and limit, and a query string, all besides the ride id.
   */
  Object searchRides(
      String id,
      List list,
      int offset,
      int limit,
      String query,
      Continuation Continuation
  );

  /**
   * Resolves to RideCreationResult of Unit, as createTip does, so success carries no payload.
   */
  Object rateRide(
      String id,
      ApiRatingRequest request,
      Continuation<? super RideCreationResult<Unit>> Continuation
  );

  /**
   * Shares the id-then-request shape of cancelRide but takes a voucher request body instead.
   */
  Object cancelWithVoucher(
      String id,
      ApiCancellationVoucherRequest request,
      Continuation Continuation
  );

  Object getRideReceipt(String id, Continuation Continuation);

  Object cancelRide(
      String id,
      ApiCancellationRequest request,
      Continuation Continuation
  );

  /**
   * The stops arrive as a raw List, so the element type is unchecked at compile time.
   */
  Object addRideStops(
      String id,
      List list,
      Continuation Continuation
  );

  Object createRideSeries(
      String id,
      ApiRideSeriesRequest request,
      Continuation Continuation
  );

  Object createTip(
      String id,
      ApiCreateTipRequest request,
      Continuation<? super RideCreationResult<Unit>> Continuation
  );

  Object createBooking(
      String id,
      ApiBookingRequest request,
      Continuation<? super RideCreationResult<ApiRideResponse>> Continuation
  );
}
