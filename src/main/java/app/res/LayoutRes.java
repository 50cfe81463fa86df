/*
 * Ten ids in public static non-final fields. Their values rise strictly in declaration order from
 * layoutA to layoutJ, so none repeat.
 */
package app.res;

public abstract class LayoutRes {
    public static int layoutA = 2131427356;
    public static int layoutB = 2131427410;
    public static int layoutC = 2131427411;
    public static int layoutD = 2131427419;
    public static int layoutE = 2131427426;
    public static int layoutF = 2131427436;
    public static int layoutG = 2131427445;
    public static int layoutH = 2131427451;
    public static int layoutI = 2131427452;
    public static int layoutJ = 2131427602;
}
