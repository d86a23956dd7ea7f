package app.res;

/**
 * Holds layout IDs with type byte 0x0B. For example, 2131427330 is 0x7F0B0002.
 */
public final class LayoutRes {
    public static int layout1 = 2131427330;
    public static int layout2 = 2131427370;
    public static int layout3 = 2131427382;

    /**
     * The private constructor blocks instances.
     */
    private LayoutRes() {}

    // Named ids of the shell's resources.
    public static int fragmentSplash = com.raltalor.purple.android.R.layout.fragment_splash;
}
