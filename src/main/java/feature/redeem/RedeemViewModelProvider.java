/*
 * Declares one method that returns a redeem view model.
 */
package feature.redeem;

public interface RedeemViewModelProvider {

  RedeemViewModel get();
}
