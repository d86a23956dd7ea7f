/*
 * Holds four consecutive hard-coded int ids in public, non-final static fields.
 */
package app.res;

public final class AttrRes {

    public static int attr1 = 2130771997;
    public static int attr2 = 2130771998;
    public static int attr3 = 2130771999;
    public static int attr4 = 2130772000;

    private AttrRes() {}

}
