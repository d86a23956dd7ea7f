/*
 * Holds a single hard-coded plurals id as a non-final static int.
 */
package app.res;

public final class PluralsRes {
    public static int plurals1 = 2131886082;
    private PluralsRes() {}
}
