/*
 * Gathers view ids for other code: sixty-eight hard-coded ints numbered id1 to id68, then seven
 * named ids read from the shell's generated R class when the class is initialized. The fields are
 * plain public statics, so callers look them up directly and any code may reassign them. Because
 * none is final, none is inlined into callers at compile time, and none can serve as a switch case
 * label.
 */
package app.res;

public final class IdRes {
    /**
     * From id1 to id26 the values rise with gaps, for example id7 = 2131362225 then id8 =
     * 2131362229.
     */
    public static int id1 = 2131362213;
    public static int id2 = 2131362216;
    public static int id3 = 2131362217;
    public static int id4 = 2131362218;
    public static int id5 = 2131362219;
    public static int id6 = 2131362223;
    public static int id7 = 2131362225;
    public static int id8 = 2131362229;
    public static int id9 = 2131362252;
    public static int id10 = 2131362253;
    public static int id11 = 2131362254;
    public static int id12 = 2131362255;
    public static int id13 = 2131362256;
    public static int id14 = 2131362257;
    public static int id15 = 2131362327;
    public static int id16 = 2131362341;
    public static int id17 = 2131362349;
    public static int id18 = 2131362350;
    public static int id19 = 2131362351;
    public static int id20 = 2131362352;
    public static int id21 = 2131362353;
    public static int id22 = 2131362354;
    public static int id23 = 2131362355;
    public static int id24 = 2131362356;
    public static int id25 = 2131362357;
    public static int id26 = 2131362358;
    /**
     * From id27 to id58 two sequences interleave: odd fields rise from 2131361917 and even fields
     * from 2131362359, so field number gives no value order.
     */
    public static int id27 = 2131361917;
    public static int id28 = 2131362359;
    public static int id29 = 2131361928;
    public static int id30 = 2131362360;
    public static int id31 = 2131361930;
    public static int id32 = 2131362361;
    public static int id33 = 2131361938;
    public static int id34 = 2131362368;
    public static int id35 = 2131361979;
    public static int id36 = 2131362382;
    public static int id37 = 2131361980;
    public static int id38 = 2131362383;
    public static int id39 = 2131362102;
    public static int id40 = 2131362440;
    public static int id41 = 2131362137;
    public static int id42 = 2131362441;
    public static int id43 = 2131362171;
    public static int id44 = 2131362444;
    public static int id45 = 2131362172;
    public static int id46 = 2131362445;
    public static int id47 = 2131362173;
    public static int id48 = 2131362446;
    public static int id49 = 2131362176;
    public static int id50 = 2131362447;
    public static int id51 = 2131362178;
    public static int id52 = 2131362448;
    public static int id53 = 2131362179;
    public static int id54 = 2131362449;
    public static int id55 = 2131362181;
    public static int id56 = 2131362483;
    public static int id57 = 2131362188;
    public static int id58 = 2131362490;
    /**
     * From id59 to id68 the values rise in one sequence, 2131362200 to 2131362212; id68 is one
     * less than id1, so the class does not start at its smallest value.
     */
    public static int id59 = 2131362200;
    public static int id60 = 2131362202;
    public static int id61 = 2131362203;
    public static int id62 = 2131362204;
    public static int id63 = 2131362205;
    public static int id64 = 2131362208;
    public static int id65 = 2131362209;
    public static int id66 = 2131362210;
    public static int id67 = 2131362211;
    public static int id68 = 2131362212;

    /**
     * Private constructor; together with the final class, nothing can instantiate or subclass it.
     */
    private IdRes() {}

    // Named ids of the shell's resources.
    public static int navHostFragment = com.raltalor.purple.android.R.id.navHostFragment;
    /**
     * Like the line above, each named id copies its value from the R class at class
     * initialization. If a name is renamed or removed there, this class no longer compiles until
     * the matching line here is changed.
     */
    public static int toolbarLogo = com.raltalor.purple.android.R.id.toolbarLogo;
    public static int consentFragmentContainer = com.raltalor.purple.android.R.id.consentFragmentContainer;
    public static int img_logo = com.raltalor.purple.android.R.id.img_logo;
    public static int purple_appmenu_item_text = com.raltalor.purple.android.R.id.purple_appmenu_item_text;
    public static int purple_appmenu_item_badge = com.raltalor.purple.android.R.id.purple_appmenu_item_badge;
    public static int consent_container = com.raltalor.purple.android.R.id.consent_container;
}
