/*
 * Holds integer string resource ids for the redeem screen's hint, empty, error, button, retry and
 * success texts.
 */
package feature.redeem;

public abstract class StringIds {
	public static int strCodeHint = 2131821114;

	public static int strEmpty = 2131821115;

	public static int strErrorBody = 2131821116;

	public static int strErrorTitle = 2131821230;

	public static int strRedeemButton = 2131821234;

	public static int strRetry = 2131821235;

	public static int strSuccess = 2131821236;
}
