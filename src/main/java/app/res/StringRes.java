/*
 * Holds thirty-three hard-coded string ids as public, non-final static ints; nothing here loads
 * any text, the class only stores the ids.
 */
package app.res;

public final class StringRes {
    /**
     * string1 to string7 rise from 2132017564 to 2132017727, and all of them lie above every later
     * field.
     */
    public static int string1 = 2132017564;
    public static int string2 = 2132017565;
    public static int string3 = 2132017566;
    public static int string4 = 2132017567;
    public static int string5 = 2132017568;
    public static int string6 = 2132017607;
    public static int string7 = 2132017727;
    /**
     * From string8 the values rise again from 2132017235 to string33 = 2132017557, so sorting the
     * fields by value would not keep their numbering.
     */
    public static int string8 = 2132017235;
    public static int string9 = 2132017236;
    public static int string10 = 2132017237;
    public static int string11 = 2132017238;
    public static int string12 = 2132017246;
    public static int string13 = 2132017247;
    public static int string14 = 2132017248;
    public static int string15 = 2132017249;
    public static int string16 = 2132017382;
    public static int string17 = 2132017438;
    public static int string18 = 2132017459;
    public static int string19 = 2132017505;
    public static int string20 = 2132017506;
    public static int string21 = 2132017507;
    public static int string22 = 2132017517;
    public static int string23 = 2132017526;
    public static int string24 = 2132017527;
    public static int string25 = 2132017528;
    public static int string26 = 2132017529;
    public static int string27 = 2132017530;
    public static int string28 = 2132017531;
    public static int string29 = 2132017542;
    public static int string30 = 2132017543;
    public static int string31 = 2132017548;
    public static int string32 = 2132017549;
    public static int string33 = 2132017557;
    /**
     * Private constructor keeps the class from being instantiated.
     */
    private StringRes() {}
}
