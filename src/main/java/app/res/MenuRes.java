/*
 * Holds thirty-one hard-coded menu ids as public, non-final static ints with no named aliases;
 * callers read them by field name.
 */
package app.res;

public final class MenuRes {
    /**
     * menu1 to menu5 rise from 2131558530 to 2131558542, above every later field, so the list is
     * not sorted by value.
     */
    public static int menu1 = 2131558530;
    public static int menu2 = 2131558532;
    public static int menu3 = 2131558533;
    public static int menu4 = 2131558541;
    public static int menu5 = 2131558542;
    /**
     * From menu6 onward the values rise again from 2131558432 with gaps, ending at menu31 =
     * 2131558528.
     */
    public static int menu6 = 2131558432;
    public static int menu7 = 2131558434;
    public static int menu8 = 2131558436;
    public static int menu9 = 2131558437;
    public static int menu10 = 2131558439;
    public static int menu11 = 2131558440;
    public static int menu12 = 2131558441;
    public static int menu13 = 2131558442;
    public static int menu14 = 2131558443;
    public static int menu15 = 2131558444;
    public static int menu16 = 2131558445;
    public static int menu17 = 2131558446;
    public static int menu18 = 2131558502;
    public static int menu19 = 2131558503;
    public static int menu20 = 2131558504;
    public static int menu21 = 2131558506;
    public static int menu22 = 2131558507;
    public static int menu23 = 2131558508;
    public static int menu24 = 2131558517;
    public static int menu25 = 2131558518;
    public static int menu26 = 2131558519;
    public static int menu27 = 2131558521;
    public static int menu28 = 2131558523;
    public static int menu29 = 2131558526;
    public static int menu30 = 2131558527;
    public static int menu31 = 2131558528;
    private MenuRes() {}
}
