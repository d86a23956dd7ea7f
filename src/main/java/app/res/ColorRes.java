/*
 * Exposes color ids to other code as public static ints: sixteen hard-coded values, plus one named
 * id copied from the shell's generated R class when this class is initialized.
 */
package app.res;

public final class ColorRes {
    /**
     * Values rise from color1 to color16 with gaps, for example color6 = 2131099794 then color7 =
     * 2131100275.
     */
    public static int color1 = 2131099759;
    public static int color2 = 2131099787;
    public static int color3 = 2131099791;
    public static int color4 = 2131099792;
    public static int color5 = 2131099793;
    public static int color6 = 2131099794;
    public static int color7 = 2131100275;
    public static int color8 = 2131100276;
    public static int color9 = 2131100277;
    public static int color10 = 2131100278;
    public static int color11 = 2131100279;
    public static int color12 = 2131100284;
    public static int color13 = 2131100309;
    public static int color14 = 2131100336;
    public static int color15 = 2131100337;
    public static int color16 = 2131100340;
    private ColorRes() {}

    // Named ids of the shell's resources.
    public static int appmenu_item_icon_tint = com.raltalor.purple.android.R.color.appmenu_item_icon_tint;
}
