/*
 * Three int ids; errorId is the fallback that MapConversions passes to
 * ErrorMessage.CREATOR.fromResource.
 */
package calrivik;

public abstract class TextRes {
    public static int labelId = 2131821641;
    public static int hintId = 2131821642;
    public static int errorId = 2131821767;
}
