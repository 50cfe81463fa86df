/*
 * Exposes the splash layout's Android resource id from R as a static int.
 */
package app.di.component;

public abstract class LayoutIds {
  public static int layoutSplash = R.layout.layout_splash;
}
