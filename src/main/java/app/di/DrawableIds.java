/*
 * Maps named icons to integer drawable resource ids, each held in a mutable static field, so other
 * code can refer to each image by name. The values are plain ints, and nothing here checks them
 * against real resources.
 */
package app.di;

public abstract class DrawableIds {
	public static int iconBack = 2131230817;

	public static int iconClose = 2131230819;

	public static int iconEmpty = 2131230924;

	public static int iconError = 2131230927;

	public static int iconSuccess = 2131230988;

	public static int iconLogo = 2131231382;

	public static int iconCode = 2131231428;

	public static int iconGift = 2131231448;

	public static int iconStar = 2131231449;

	public static int iconCheck = 2131231450;

	public static int iconCross = 2131231451;

	public static int iconInfo = 2131231452;

	public static int iconWarning = 2131231453;

	public static int iconRefresh = 2131231454;

	public static int iconHistory = 2131231455;

	public static int iconShare = 2131231456;

	public static int iconCopy = 2131231457;

	public static int iconDelete = 2131231458;

	public static int iconArrow = 2131231521;

	public static int iconBanner = 2131231646;
}
