/*
 * Table of 63 ids in public static int fields that are not final, so they are read at run time and
 * any code can reassign them. Every value is distinct, so while none is reassigned a value
 * identifies exactly one field.
 */
package app.res;

public abstract class DrawableRes {
    /**
     * The 26 single-letter fields hold strictly increasing values from 2131231147 to 2131231579.
     * Each is above every lower-letter field and below every field ending in 0.
     */
    public static int drawableA = 2131231147;
    public static int drawableB = 2131231158;
    public static int drawableC = 2131231169;
    public static int drawableD = 2131231189;
    public static int drawableE = 2131231194;
    public static int drawableF = 2131231195;
    public static int drawableG = 2131231215;
    public static int drawableH = 2131231225;
    public static int drawableI = 2131231258;
    public static int drawableJ = 2131231304;
    public static int drawableK = 2131231310;
    public static int drawableL = 2131231312;
    public static int drawableM = 2131231313;
    public static int drawableN = 2131231314;
    public static int drawableO = 2131231332;
    public static int drawableP = 2131231341;
    public static int drawableQ = 2131231377;
    public static int drawableR = 2131231417;
    public static int drawableS = 2131231422;
    public static int drawableT = 2131231428;
    public static int drawableU = 2131231431;
    public static int drawableV = 2131231447;
    public static int drawableW = 2131231470;
    public static int drawableX = 2131231477;
    public static int drawableY = 2131231521;
    public static int drawableZ = 2131231579;
    /**
     * The lower-letter and zero-suffixed fields are declared interleaved, but their values form
     * two separate ascending runs. The lower-letter run spans 2131230817 to 2131231146, one below
     * drawableA.
     */
    public static int drawableLowerA = 2131230817;
    /**
     * The eleven zero-suffixed fields, A0 through K0, rise from 2131231612 to 2131231720, all
     * above drawableZ.
     */
    public static int drawableA0 = 2131231612;
    public static int drawableLowerB = 2131230831;
    public static int drawableB0 = 2131231622;
    public static int drawableLowerC = 2131230846;
    public static int drawableC0 = 2131231641;
    public static int drawableLowerD = 2131230847;
    public static int drawableD0 = 2131231642;
    public static int drawableLowerE = 2131230848;
    public static int drawableE0 = 2131231643;
    public static int drawableLowerF = 2131230854;
    public static int drawableF0 = 2131231644;
    public static int drawableLowerG = 2131230873;
    public static int drawableG0 = 2131231646;
    public static int drawableLowerH = 2131230960;
    public static int drawableH0 = 2131231665;
    public static int drawableLowerI = 2131230961;
    public static int drawableI0 = 2131231691;
    public static int drawableLowerJ = 2131230982;
    public static int drawableJ0 = 2131231719;
    public static int drawableLowerK = 2131231007;
    public static int drawableK0 = 2131231720;
    /**
     * From here on only lower-letter fields remain, since the zero-suffixed run stops at K0.
     */
    public static int drawableLowerL = 2131231028;
    public static int drawableLowerM = 2131231041;
    public static int drawableLowerN = 2131231042;
    public static int drawableLowerO = 2131231043;
    public static int drawableLowerP = 2131231051;
    public static int drawableLowerQ = 2131231077;
    public static int drawableLowerR = 2131231079;
    public static int drawableLowerS = 2131231090;
    public static int drawableLowerT = 2131231099;
    public static int drawableLowerU = 2131231129;
    public static int drawableLowerV = 2131231132;
    public static int drawableLowerW = 2131231143;
    public static int drawableLowerX = 2131231144;
    public static int drawableLowerY = 2131231145;
    public static int drawableLowerZ = 2131231146;
}
