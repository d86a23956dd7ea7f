/*
 * Collects dimension ids for other code: eighty-eight hard-coded ints numbered dimen1 to dimen88,
 * plus menu_item_icon_size copied from the shell's generated R class at class initialization.
 * Callers read the fields directly, and nothing in the class computes or checks them, so a wrong
 * value only shows up where it is resolved.
 */
package app.res;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; it only
 * groups the static fields.
 */
public final class DimenRes {
    /**
     * Through dimen20, odd-numbered fields rise in one sequence and even-numbered fields in a
     * higher one: dimen1 = 2131165660, dimen2 = 2131165921, and dimen3 = 2131165661 goes back to
     * the lower sequence.
     */
    public static int dimen1 = 2131165660;
    public static int dimen2 = 2131165921;
    public static int dimen3 = 2131165661;
    public static int dimen4 = 2131165922;
    public static int dimen5 = 2131165662;
    public static int dimen6 = 2131165923;
    public static int dimen7 = 2131165712;
    public static int dimen8 = 2131165925;
    public static int dimen9 = 2131165713;
    public static int dimen10 = 2131165931;
    public static int dimen11 = 2131165714;
    public static int dimen12 = 2131165937;
    public static int dimen13 = 2131165720;
    public static int dimen14 = 2131165938;
    public static int dimen15 = 2131165723;
    public static int dimen16 = 2131165939;
    public static int dimen17 = 2131165728;
    public static int dimen18 = 2131165940;
    public static int dimen19 = 2131165729;
    public static int dimen20 = 2131165945;
    /**
     * From dimen21 to dimen36 the values rise in a single sequence, 2131165730 up to 2131165769,
     * so field order and value order agree only within this block.
     */
    public static int dimen21 = 2131165730;
    public static int dimen22 = 2131165731;
    public static int dimen23 = 2131165732;
    public static int dimen24 = 2131165733;
    public static int dimen25 = 2131165734;
    public static int dimen26 = 2131165735;
    public static int dimen27 = 2131165736;
    public static int dimen28 = 2131165737;
    public static int dimen29 = 2131165753;
    public static int dimen30 = 2131165754;
    public static int dimen31 = 2131165761;
    public static int dimen32 = 2131165762;
    public static int dimen33 = 2131165763;
    public static int dimen34 = 2131165764;
    public static int dimen35 = 2131165768;
    public static int dimen36 = 2131165769;
    /**
     * The interleaving resumes here and runs to dimen88: odd fields rise from 2131165283, lower
     * than every value above, and even fields rise from 2131165770. Callers must not assume that a
     * larger field number means a larger id.
     */
    public static int dimen37 = 2131165283;
    public static int dimen38 = 2131165770;
    public static int dimen39 = 2131165284;
    public static int dimen40 = 2131165802;
    public static int dimen41 = 2131165285;
    public static int dimen42 = 2131165803;
    public static int dimen43 = 2131165290;
    public static int dimen44 = 2131165805;
    public static int dimen45 = 2131165291;
    public static int dimen46 = 2131165809;
    public static int dimen47 = 2131165293;
    public static int dimen48 = 2131165810;
    public static int dimen49 = 2131165294;
    public static int dimen50 = 2131165811;
    public static int dimen51 = 2131165298;
    public static int dimen52 = 2131165823;
    public static int dimen53 = 2131165302;
    public static int dimen54 = 2131165824;
    public static int dimen55 = 2131165303;
    public static int dimen56 = 2131165825;
    public static int dimen57 = 2131165308;
    public static int dimen58 = 2131165826;
    public static int dimen59 = 2131165314;
    public static int dimen60 = 2131165827;
    public static int dimen61 = 2131165323;
    public static int dimen62 = 2131165849;
    public static int dimen63 = 2131165324;
    public static int dimen64 = 2131165851;
    public static int dimen65 = 2131165327;
    public static int dimen66 = 2131165869;
    public static int dimen67 = 2131165329;
    public static int dimen68 = 2131165880;
    public static int dimen69 = 2131165330;
    public static int dimen70 = 2131165881;
    public static int dimen71 = 2131165447;
    public static int dimen72 = 2131165882;
    public static int dimen73 = 2131165540;
    public static int dimen74 = 2131165893;
    public static int dimen75 = 2131165637;
    public static int dimen76 = 2131165895;
    public static int dimen77 = 2131165638;
    public static int dimen78 = 2131165900;
    public static int dimen79 = 2131165641;
    public static int dimen80 = 2131165905;
    public static int dimen81 = 2131165644;
    public static int dimen82 = 2131165911;
    public static int dimen83 = 2131165657;
    public static int dimen84 = 2131165914;
    public static int dimen85 = 2131165658;
    public static int dimen86 = 2131165916;
    public static int dimen87 = 2131165659;
    public static int dimen88 = 2131165920;
    /**
     * Private, so the class has no instances; the named field below is read from the generated R
     * class the first time this class is initialized.
     */
    private DimenRes() {}

    // Named ids of the shell's resources.
    public static int menu_item_icon_size = com.raltalor.purple.android.R.dimen.menu_item_icon_size;
}
