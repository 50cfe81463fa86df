/*
 * Holds the integer resource id for the button style.
 */
package app.di;

public abstract class StyleIds {
	public static int styleButton = 2131689480;
}
