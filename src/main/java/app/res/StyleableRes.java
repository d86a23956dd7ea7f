/*
 * Holds forty-three hard-coded styleable ids as public, non-final static ints in two rising runs
 * rather than one sorted list, so fields must be read by name.
 */
package app.res;

public final class StyleableRes {
    /**
     * styleable1 to styleable17 rise from 2132083814 to 2132083904, and that last value is the
     * largest in the class.
     */
    public static int styleable1 = 2132083814;
    public static int styleable2 = 2132083819;
    public static int styleable3 = 2132083824;
    public static int styleable4 = 2132083825;
    public static int styleable5 = 2132083826;
    public static int styleable6 = 2132083828;
    public static int styleable7 = 2132083831;
    public static int styleable8 = 2132083832;
    public static int styleable9 = 2132083833;
    public static int styleable10 = 2132083857;
    public static int styleable11 = 2132083858;
    public static int styleable12 = 2132083868;
    public static int styleable13 = 2132083869;
    public static int styleable14 = 2132083870;
    public static int styleable15 = 2132083892;
    public static int styleable16 = 2132083900;
    public static int styleable17 = 2132083904;
    /**
     * From styleable18 a second rising run starts at 2132082978, the smallest value here, and ends
     * at styleable43 = 2132083818, which falls between styleable1 and styleable2 in value.
     */
    public static int styleable18 = 2132082978;
    public static int styleable19 = 2132083167;
    public static int styleable20 = 2132083221;
    public static int styleable21 = 2132083231;
    public static int styleable22 = 2132083280;
    public static int styleable23 = 2132083544;
    public static int styleable24 = 2132083609;
    public static int styleable25 = 2132083610;
    public static int styleable26 = 2132083611;
    public static int styleable27 = 2132083612;
    public static int styleable28 = 2132083613;
    public static int styleable29 = 2132083614;
    public static int styleable30 = 2132083615;
    public static int styleable31 = 2132083617;
    public static int styleable32 = 2132083618;
    public static int styleable33 = 2132083619;
    public static int styleable34 = 2132083634;
    public static int styleable35 = 2132083678;
    public static int styleable36 = 2132083748;
    public static int styleable37 = 2132083750;
    public static int styleable38 = 2132083753;
    public static int styleable39 = 2132083791;
    public static int styleable40 = 2132083792;
    public static int styleable41 = 2132083800;
    public static int styleable42 = 2132083812;
    public static int styleable43 = 2132083818;

    /**
     * Private constructor; together with final, this leaves the class as a static holder with no
     * instances or subclasses.
     */
    private StyleableRes() {}
}
