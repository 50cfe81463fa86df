/*
 * Seven int ids in public static fields that are not final, so any code may reassign them.
 */
package app.res;

public abstract class DimenRes {
    public static int dimenA = 2131165366;
    public static int dimenB = 2131165375;
    public static int dimenC = 2131165398;
    public static int dimenD = 2131165420;
    public static int dimenE = 2131165423;
    public static int dimenF = 2131165491;
    public static int dimenG = 2131165537;
}
