/*
 * Holds the integer resource id for the primary color in a mutable static field.
 */
package app.di;

public abstract class ColorIds {
	public static int colorPrimary = 2131165509;
}
