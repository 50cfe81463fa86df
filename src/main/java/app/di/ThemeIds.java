/*
 * Holds integer theme resource ids for alert, dark, default, dialog, light, overlay and sheet
 * themes.
 */
package app.di;

public abstract class ThemeIds {
	public static int themeAlert = 2131821278;

	public static int themeDark = 2131821279;

	public static int themeDefault = 2131821281;

	public static int themeDialog = 2131821285;

	public static int themeLight = 2131821287;

	public static int themeOverlay = 2131821288;

	public static int themeSheet = 2131821290;
}
