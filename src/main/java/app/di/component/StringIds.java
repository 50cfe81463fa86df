/*
 * Exposes Android string resource ids from R as static int fields, so common labels such as
 * cancel, confirm, retry, terms and privacy are reached through one class. The values are read
 * from R when the class initializes.
 */
package app.di.component;

public abstract class StringIds {
  public static int stringAppName = R.string.string_app_name;
  public static int stringCancel = R.string.string_cancel;
  public static int stringConfirm = R.string.string_confirm;
  public static int stringDismiss = R.string.string_dismiss;
  public static int stringError = R.string.string_error;
  public static int stringRetry = R.string.string_retry;
  public static int stringLoading = R.string.string_loading;
  public static int stringEmpty = R.string.string_empty;
  public static int stringHelp = R.string.string_help;
  public static int stringSettings = R.string.string_settings;
  public static int stringTerms = R.string.string_terms;
  public static int stringPrivacy = R.string.string_privacy;
}
