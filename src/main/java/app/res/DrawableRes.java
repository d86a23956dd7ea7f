/*
 * Holds eight hard-coded drawable ids as public, non-final static ints, rising from 2130837528 to
 * 2130837536 with 2130837532 skipped.
 */
package app.res;

public final class DrawableRes {
    public static int drawable1 = 2130837528;
    public static int drawable2 = 2130837529;
    public static int drawable3 = 2130837530;
    public static int drawable4 = 2130837531;
    public static int drawable5 = 2130837533;
    public static int drawable6 = 2130837534;
    public static int drawable7 = 2130837535;
    public static int drawable8 = 2130837536;

    private DrawableRes() {}
}
