/*
 * Holds thirteen hard-coded mipmap ids as public, non-final static ints, listed in rising order
 * from 2131230893 to 2131231080 with gaps between them.
 */
package app.res;

public final class MipmapRes {
    public static int mipmap1 = 2131230893;
    public static int mipmap2 = 2131230985;
    public static int mipmap3 = 2131231008;
    public static int mipmap4 = 2131231029;
    public static int mipmap5 = 2131231031;
    public static int mipmap6 = 2131231044;
    public static int mipmap7 = 2131231045;
    public static int mipmap8 = 2131231046;
    public static int mipmap9 = 2131231055;
    public static int mipmap10 = 2131231056;
    public static int mipmap11 = 2131231058;
    public static int mipmap12 = 2131231064;
    public static int mipmap13 = 2131231080;
    private MipmapRes() {}
}
