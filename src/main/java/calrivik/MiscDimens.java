/*
 * Holds one int id, spacing, in a public static field that is not final.
 */
package calrivik;

public abstract class MiscDimens {
    public static int spacing = 2131165517;
}
