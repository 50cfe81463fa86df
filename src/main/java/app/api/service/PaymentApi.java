/*
 * Declares the payment calls: payment methods, credit balance and packages, promo and voucher
 * redemption, pending and failed payments, payment settings, history, personal discounts and the
 * token exchange used for purchases. Every method is a Kotlin suspend function. The trailing
 * Continuation receives a RideCreationResult, or an untyped result where the Continuation is raw,
 * and the returned Object is either the value or the suspension marker. Purchases and deletions
 * resolve to RideCreationResult of Unit, so their callers learn only success or failure and must
 * fetch the balance or methods again to see the effect.
 */
package app.api.service;

import com.ioki.lib.api.v1.models.ApiFailedPayment;
import com.ioki.lib.api.v1.models.ApiMoney;
import com.ioki.lib.api.v1.models.ApiPaymentMethod;
import com.ioki.lib.api.v1.models.ApiRedemption;
import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage;
import com.ioki.lib.api.v1.models.ApiPersonalDiscount;
import com.ioki.lib.api.v1.models.ApiPurchasedCreditPackage;
import java.util.List;
import kotlin.Unit;
import com.ioki.lib.api.v1.models.ApiFailedPaymentRequest;
import com.ioki.lib.api.v1.models.ApiPersonalDiscountPurchaseRequest;
import com.ioki.lib.api.v1.models.ApiPurchasingCreditPackageRequest;
import com.ioki.lib.api.v1.models.ApiRedeemPromoCodeRequest;

import kotlin.coroutines.Continuation;

public interface PaymentApi {

  Object getPaymentMethod(String id, Continuation<? super RideCreationResult<ApiPaymentMethod>> Continuation);

  Object getPaymentMethods(Continuation<? super RideCreationResult<List<ApiPurchasedCreditPackage>>> Continuation);

  /**
   * Success carries Unit, with no deleted object returned.
   */
  Object deletePaymentMethod(String id, Continuation<? super RideCreationResult<Unit>> Continuation);

  Object getCreditBalance(Continuation<? super RideCreationResult<ApiMoney>> Continuation);

  Object getCreditPackages(Continuation<? super RideCreationResult<List<ApiOfferedCreditPackage>>> Continuation);

  /**
   * Takes a request object, while redeemVoucherCode takes two plain strings. Both deliver an
   * ApiRedemption, so one handler can serve both results.
   */
  Object redeemPromoCode(ApiRedeemPromoCodeRequest request, Continuation<? super RideCreationResult<ApiRedemption>> Continuation);

  Object redeemVoucherCode(String id, String request, Continuation<? super RideCreationResult<ApiRedemption>> Continuation);

  Object purchaseCreditPackage(ApiPurchasingCreditPackageRequest request, Continuation<? super RideCreationResult<Unit>> Continuation);

  Object getPaymentSettings(Continuation<? super RideCreationResult<List<ApiPersonalDiscount>>> Continuation);

  Object getPendingPayments(Continuation<? super RideCreationResult<List<ApiFailedPayment>>> Continuation);

  /**
   * The raw Continuation leaves this result type unstated, as it does for getPaymentHistory below.
   */
  Object reportFailedPayment(ApiFailedPaymentRequest request, Continuation Continuation);

  /**
   * Addresses the payment to retry by its id string and returns no payload on success.
   */
  Object retryPayment(String id, Continuation<? super RideCreationResult<Unit>> Continuation);

  Object getPaymentHistory(Continuation Continuation);

  /**
   * The payment methods the user stored: cards, SEPA mandates and bank accounts.
   */
  Object getSavedCards(Continuation<? super RideCreationResult<List<ApiPaymentMethod>>> Continuation);

  /**
   * Like purchaseCreditPackage, success here carries only Unit.
   */
  Object purchasePersonalDiscount(ApiPersonalDiscountPurchaseRequest request, Continuation<? super RideCreationResult<Unit>> Continuation);

  /**
   * A token for paying for the items named, sent along with the purchase as its nonce.
   */
  Object getClientToken(String items, Continuation<? super RideCreationResult<String>> Continuation);

  /**
   * Trades a PayPal nonce and the device's secure element for a token the purchase is sent with.
   */
  Object exchangePayPalNonce(String nonce, String secureElement, Continuation<? super RideCreationResult<String>> Continuation);
}
