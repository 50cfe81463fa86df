/*
 * Exposes two Android drawable resource ids from R as static int fields.
 */
package app.di.component;

public abstract class DrawableIds {
  public static int iconLogo = R.drawable.icon_logo;
  public static int iconPlaceholder = R.drawable.icon_placeholder;
}
