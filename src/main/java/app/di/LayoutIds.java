/*
 * Holds the integer resource ids for the item and screen layouts.
 */
package app.di;

public abstract class LayoutIds {
	public static int layoutItem = 2131427413;

	public static int layoutScreen = 2131427414;
}
