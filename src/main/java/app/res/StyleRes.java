/*
 * Holds seventy-seven hard-coded style ids as public, non-final static ints with no named aliases.
 * Their order follows no single rule: the first block rises, and then two sequences interleave.
 * Code must therefore look fields up by name, never by position or by comparing values.
 */
package app.res;

public final class StyleRes {
    /**
     * style1 to style26 rise in one sequence from 2130969073 to 2130969426, with gaps such as
     * style3 = 2130969174 then style4 = 2130969306.
     */
    public static int style1 = 2130969073;
    public static int style2 = 2130969173;
    public static int style3 = 2130969174;
    public static int style4 = 2130969306;
    public static int style5 = 2130969337;
    public static int style6 = 2130969338;
    public static int style7 = 2130969351;
    public static int style8 = 2130969357;
    public static int style9 = 2130969359;
    public static int style10 = 2130969362;
    public static int style11 = 2130969367;
    public static int style12 = 2130969369;
    public static int style13 = 2130969370;
    public static int style14 = 2130969371;
    public static int style15 = 2130969408;
    public static int style16 = 2130969411;
    public static int style17 = 2130969412;
    public static int style18 = 2130969414;
    public static int style19 = 2130969415;
    public static int style20 = 2130969416;
    public static int style21 = 2130969417;
    public static int style22 = 2130969418;
    public static int style23 = 2130969422;
    public static int style24 = 2130969423;
    public static int style25 = 2130969424;
    public static int style26 = 2130969426;
    /**
     * From style27 to style76 two sequences interleave. Odd fields rise from 2130968641, below
     * every value above. Even fields start at 2130969427, one more than style26, and carry on that
     * earlier sequence.
     */
    public static int style27 = 2130968641;
    public static int style28 = 2130969427;
    public static int style29 = 2130968652;
    public static int style30 = 2130969430;
    public static int style31 = 2130968674;
    public static int style32 = 2130969454;
    public static int style33 = 2130968701;
    public static int style34 = 2130969455;
    public static int style35 = 2130968703;
    public static int style36 = 2130969459;
    public static int style37 = 2130968705;
    public static int style38 = 2130969544;
    public static int style39 = 2130968706;
    public static int style40 = 2130969642;
    public static int style41 = 2130968761;
    public static int style42 = 2130969644;
    public static int style43 = 2130968776;
    public static int style44 = 2130969673;
    public static int style45 = 2130968791;
    public static int style46 = 2130969674;
    public static int style47 = 2130968795;
    public static int style48 = 2130969675;
    public static int style49 = 2130968826;
    public static int style50 = 2130969676;
    public static int style51 = 2130968832;
    public static int style52 = 2130969677;
    public static int style53 = 2130968833;
    public static int style54 = 2130969678;
    public static int style55 = 2130968835;
    public static int style56 = 2130969679;
    public static int style57 = 2130968837;
    public static int style58 = 2130969680;
    public static int style59 = 2130968847;
    public static int style60 = 2130969709;
    public static int style61 = 2130968849;
    public static int style62 = 2130969738;
    public static int style63 = 2130968854;
    public static int style64 = 2130969753;
    public static int style65 = 2130968859;
    public static int style66 = 2130969771;
    public static int style67 = 2130968864;
    public static int style68 = 2130969784;
    public static int style69 = 2130968991;
    public static int style70 = 2130969801;
    public static int style71 = 2130968993;
    public static int style72 = 2130969812;
    public static int style73 = 2130968994;
    public static int style74 = 2130969854;
    public static int style75 = 2130968995;
    public static int style76 = 2130969858;
    /**
     * style77 = 2130969040 continues the odd sequence and is lower than style1, so the class's
     * last field is not its largest value.
     */
    public static int style77 = 2130969040;
    /**
     * Private constructor; the class holds only static fields and has no instances.
     */
    private StyleRes() {}
}
