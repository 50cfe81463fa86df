/*
 * Table of 34 ids in public static int fields that are not final, so any code can reassign them
 * and readers see the current value. All values are distinct.
 */
package app.res;

public abstract class StringRes {
    /**
     * The eight upper-letter fields, A to H, ascend from 2131821654 to 2131821663, with a gap
     * after B and another after F.
     */
    public static int stringA = 2131821654;
    public static int stringB = 2131821655;
    public static int stringC = 2131821657;
    public static int stringD = 2131821658;
    public static int stringE = 2131821659;
    public static int stringF = 2131821660;
    public static int stringG = 2131821662;
    public static int stringH = 2131821663;
    /**
     * The lower-letter fields ascend from 2131820607 to 2131821653, so every one sits below
     * stringA even though it is declared after it.
     */
    public static int stringLowerA = 2131820607;
    public static int stringLowerB = 2131820608;
    public static int stringLowerC = 2131820693;
    public static int stringLowerD = 2131820694;
    public static int stringLowerE = 2131820866;
    public static int stringLowerF = 2131821125;
    public static int stringLowerG = 2131821126;
    public static int stringLowerH = 2131821128;
    public static int stringLowerI = 2131821130;
    public static int stringLowerJ = 2131821132;
    public static int stringLowerK = 2131821187;
    public static int stringLowerL = 2131821247;
    public static int stringLowerM = 2131821251;
    public static int stringLowerN = 2131821305;
    public static int stringLowerO = 2131821360;
    public static int stringLowerP = 2131821404;
    public static int stringLowerQ = 2131821405;
    public static int stringLowerR = 2131821406;
    public static int stringLowerS = 2131821408;
    public static int stringLowerT = 2131821410;
    public static int stringLowerU = 2131821418;
    public static int stringLowerV = 2131821423;
    public static int stringLowerW = 2131821424;
    public static int stringLowerX = 2131821645;
    public static int stringLowerY = 2131821646;
    public static int stringLowerZ = 2131821653;
}
