package app.api.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Possible values for error codes that may be returned by the API
 */
public enum ErrorCode {
  /**
   * This phone number is already in use
   */
  PHONE_NUMBER_IN_USE("phone_number_already_in_use"),

  /**
   * The app version is outdated
   */
  VERSION_OUTDATED("version_outdated_error"),

  /**
   * User did not accept the Terms & Conditions
   */
  TERMS_NOT_ACCEPTED("terms_not_accepted"),

  /**
   * User did not accept current Terms & Conditions
   */
  CURRENT_TERMS_NOT_ACCEPTED("user_did_not_accept_current_terms"),

  /**
   * Cancellation voucher was not found
   */
  CANCELLATION_VOUCHER_NOT_FOUND("cancellation_voucher_not_found"),

  /**
   * Cannot create a ride due to failed payments
   */
  CANNOT_CREATE_RIDE_DUE_TO_FAILED_PAYMENTS("cannot_create_rides_due_to_failed_payments"),
  /**
   * User email is missing
   */
  USER_EMAIL_MISSING("user_email_missing");

  /**
   * Built once from values(), so it lists the constants in declaration order.
   */
  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
  private final String value;

  ErrorCode(String value) {
    this.value = value;
  }

  /**
   * This is the string the API sends, not name(). For example, VERSION_OUTDATED gives
   * "version_outdated_error", so matching a response must compare against this value.
   */
  public final String getValue() {
    return this.value;
  }
}
