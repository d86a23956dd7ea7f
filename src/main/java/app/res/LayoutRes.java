/*
 * Provides layout ids: three hard-coded ints and eight names that copy their values from the
 * shell's generated R class when the class initializes, so callers can refer to layouts by name.
 */
package app.res;

public final class LayoutRes {
    public static int layout1 = 2131427330;
    public static int layout2 = 2131427370;
    public static int layout3 = 2131427382;

    private LayoutRes() {}

    // Named ids of the shell's resources.
    public static int fragmentSplash = com.raltalor.purple.android.R.layout.fragment_splash;
    /**
     * Some field names differ from their R names, for example appMenuItem reads app_menu_item, so
     * trace a layout by its R name.
     */
    public static int appMenuItem = com.raltalor.purple.android.R.layout.app_menu_item;
    public static int appmenu_item_text = com.raltalor.purple.android.R.layout.appmenu_item_text;
    public static int appmenu_item_badge = com.raltalor.purple.android.R.layout.appmenu_item_badge;
    public static int separator = com.raltalor.purple.android.R.layout.separator;
    public static int statusBarSpacer = com.raltalor.purple.android.R.layout.status_bar_spacer;
    public static int topPlaceholder = com.raltalor.purple.android.R.layout.top_placeholder;
    public static int fragment_privacy_manager = com.raltalor.purple.android.R.layout.fragment_privacy_manager;
}
