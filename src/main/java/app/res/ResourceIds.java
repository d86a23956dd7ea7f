/*
 * Holds fixed tables of integers as shared static state. There are 550 single int fields holding
 * small non-negative positions (0 to 71) and 142 int arrays of large ids, each array keeping its
 * elements in a set order. Nothing here computes or checks a value. All fields are assigned once,
 * in textual order, when the class is first initialized, which happens on the first read of any of
 * its static fields. The class ties no position field to any array, so code that subscripts an
 * array with one of these values chooses the pairing itself. Every field is public, static and
 * non-final, so any code can reassign one and every reader sees the change.
 */
package app.res;

/**
 * Styleable attribute indices and the attribute id arrays they index into.
 */
public final class ResourceIds {
    /**
     * None of these fields is final, so none is a compile-time constant. A switch case label
     * cannot name one, and each read fetches the field's current value rather than a number fixed
     * when the reader was compiled. Equal values in two fields show no shared target: attrIndex1
     * and attrIndex5 both hold 2 and sit in separate runs of values.
     */
    public static int attrIndex1=2;
    /**
     * attrIndex2 opens a climbing run: 26 here, 27 in attrIndex9, 28 in attrIndex17, 29 in
     * attrIndex25, rising to 41 in attrIndex137. As a bounds example, 26, 27 and 28 are valid
     * subscripts of styleable1, whose 29 elements occupy 0 to 28. Subscripting it with 29 would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static int attrIndex2=26;
    public static int attrIndex3=17;
    public static int attrIndex4=15;
    public static int attrIndex5=2;
    public static int attrIndex6=0;
    /**
     * attrIndex7 opens a second climbing run: 49 here, 50 in attrIndex15, 51 in attrIndex23, and
     * so on. It goes up one step every eight to twelve fields and ends at 71 in attrIndex204.
     */
    public static int attrIndex7=49;
    public static int attrIndex8=3;
    public static int attrIndex9=27;
    public static int attrIndex10=18;
    public static int attrIndex11=16;
    public static int attrIndex12=3;
    public static int attrIndex13=1;
    public static int attrIndex14=0;
    public static int attrIndex15=50;
    public static int attrIndex16=4;
    public static int attrIndex17=28;
    public static int attrIndex18=19;
    public static int attrIndex19=19;
    public static int attrIndex20=0;
    public static int attrIndex21=4;
    public static int attrIndex22=2;
    public static int attrIndex23=51;
    public static int attrIndex24=5;
    public static int attrIndex25=29;
    public static int attrIndex26=20;
    public static int attrIndex27=0;
    public static int attrIndex28=20;
    public static int attrIndex29=1;
    public static int attrIndex30=5;
    public static int attrIndex31=3;
    /**
     * attrIndex32 holds 0 and opens the longest climbing run: 1 in attrIndex42, 2 in attrIndex52,
     * then one higher every eight to thirteen fields with no value skipped. It ends at 48 in
     * attrIndex550.
     */
    public static int attrIndex32=0;
    public static int attrIndex33=52;
    public static int attrIndex34=6;
    public static int attrIndex35=30;
    public static int attrIndex36=21;
    public static int attrIndex37=1;
    public static int attrIndex38=21;
    public static int attrIndex39=2;
    public static int attrIndex40=6;
    public static int attrIndex41=4;
    public static int attrIndex42=1;
    public static int attrIndex43=53;
    public static int attrIndex44=7;
    public static int attrIndex45=31;
    public static int attrIndex46=22;
    public static int attrIndex47=2;
    public static int attrIndex48=3;
    public static int attrIndex49=7;
    public static int attrIndex50=5;
    public static int attrIndex51=0;
    public static int attrIndex52=2;
    public static int attrIndex53=54;
    public static int attrIndex54=0;
    public static int attrIndex55=8;
    public static int attrIndex56=32;
    public static int attrIndex57=23;
    public static int attrIndex58=0;
    public static int attrIndex59=8;
    public static int attrIndex60=0;
    public static int attrIndex61=6;
    public static int attrIndex62=3;
    public static int attrIndex63=55;
    public static int attrIndex64=1;
    public static int attrIndex65=9;
    public static int attrIndex66=33;
    public static int attrIndex67=1;
    public static int attrIndex68=0;
    public static int attrIndex69=9;
    public static int attrIndex70=9;
    public static int attrIndex71=0;
    public static int attrIndex72=4;
    public static int attrIndex73=56;
    public static int attrIndex74=2;
    public static int attrIndex75=10;
    public static int attrIndex76=34;
    public static int attrIndex77=0;
    public static int attrIndex78=2;
    public static int attrIndex79=1;
    public static int attrIndex80=10;
    public static int attrIndex81=0;
    public static int attrIndex82=10;
    public static int attrIndex83=1;
    public static int attrIndex84=5;
    public static int attrIndex85=57;
    public static int attrIndex86=3;
    public static int attrIndex87=11;
    public static int attrIndex88=35;
    public static int attrIndex89=1;
    public static int attrIndex90=3;
    public static int attrIndex91=11;
    public static int attrIndex92=1;
    public static int attrIndex93=2;
    public static int attrIndex94=6;
    public static int attrIndex95=58;
    public static int attrIndex96=4;
    public static int attrIndex97=12;
    public static int attrIndex98=36;
    public static int attrIndex99=0;
    public static int attrIndex100=12;
    public static int attrIndex101=2;
    public static int attrIndex102=7;
    public static int attrIndex103=59;
    public static int attrIndex104=5;
    public static int attrIndex105=13;
    public static int attrIndex106=37;
    public static int attrIndex107=1;
    public static int attrIndex108=1;
    public static int attrIndex109=13;
    public static int attrIndex110=3;
    public static int attrIndex111=0;
    public static int attrIndex112=8;
    /**
     * In the run that began at attrIndex7, the value steps from 59 in attrIndex103 straight to 62
     * here, so no field of that run holds 60 or 61.
     */
    public static int attrIndex113=62;
    public static int attrIndex114=6;
    public static int attrIndex115=14;
    /**
     * The run that began at attrIndex2 goes from 37 in attrIndex106 to 39 here, so 38 is absent
     * from it. The run that began at attrIndex32 does hold 38, in attrIndex433.
     */
    public static int attrIndex116=39;
    public static int attrIndex117=3;
    public static int attrIndex118=2;
    public static int attrIndex119=4;
    public static int attrIndex120=1;
    public static int attrIndex121=9;
    public static int attrIndex122=63;
    public static int attrIndex123=7;
    public static int attrIndex124=15;
    public static int attrIndex125=40;
    public static int attrIndex126=4;
    public static int attrIndex127=3;
    public static int attrIndex128=0;
    public static int attrIndex129=0;
    public static int attrIndex130=0;
    public static int attrIndex131=5;
    public static int attrIndex132=2;
    public static int attrIndex133=10;
    public static int attrIndex134=64;
    public static int attrIndex135=8;
    public static int attrIndex136=16;
    /**
     * 41 is the last step of the run that began at attrIndex2. attrIndex148 right after it drops
     * to 6, and 41 shows up again in attrIndex470 within the run from attrIndex32.
     */
    public static int attrIndex137=41;
    public static int attrIndex138=5;
    public static int attrIndex139=4;
    public static int attrIndex140=1;
    public static int attrIndex141=1;
    public static int attrIndex142=6;
    public static int attrIndex143=3;
    public static int attrIndex144=11;
    public static int attrIndex145=65;
    public static int attrIndex146=9;
    public static int attrIndex147=17;
    public static int attrIndex148=6;
    public static int attrIndex149=2;
    public static int attrIndex150=2;
    public static int attrIndex151=0;
    public static int attrIndex152=4;
    public static int attrIndex153=12;
    public static int attrIndex154=66;
    public static int attrIndex155=10;
    public static int attrIndex156=18;
    public static int attrIndex157=0;
    public static int attrIndex158=7;
    public static int attrIndex159=3;
    public static int attrIndex160=3;
    public static int attrIndex161=0;
    public static int attrIndex162=5;
    public static int attrIndex163=13;
    public static int attrIndex164=67;
    public static int attrIndex165=11;
    public static int attrIndex166=19;
    public static int attrIndex167=1;
    public static int attrIndex168=8;
    public static int attrIndex169=4;
    public static int attrIndex170=4;
    public static int attrIndex171=0;
    public static int attrIndex172=2;
    public static int attrIndex173=6;
    public static int attrIndex174=14;
    public static int attrIndex175=68;
    public static int attrIndex176=20;
    public static int attrIndex177=2;
    public static int attrIndex178=9;
    public static int attrIndex179=5;
    public static int attrIndex180=1;
    public static int attrIndex181=3;
    public static int attrIndex182=7;
    public static int attrIndex183=15;
    public static int attrIndex184=69;
    public static int attrIndex185=1;
    public static int attrIndex186=21;
    public static int attrIndex187=3;
    public static int attrIndex188=0;
    public static int attrIndex189=2;
    public static int attrIndex190=4;
    public static int attrIndex191=8;
    public static int attrIndex192=16;
    public static int attrIndex193=70;
    public static int attrIndex194=2;
    public static int attrIndex195=23;
    public static int attrIndex196=4;
    public static int attrIndex197=0;
    public static int attrIndex198=0;
    public static int attrIndex199=1;
    public static int attrIndex200=3;
    public static int attrIndex201=5;
    public static int attrIndex202=9;
    public static int attrIndex203=17;
    /**
     * 71 is the largest value among all position fields and ends the run from attrIndex7. As a
     * subscript it needs an array of at least 72 elements. Only a few arrays below reach that
     * length, styleable19 and styleable38 among them.
     */
    public static int attrIndex204=71;
    public static int attrIndex205=3;
    public static int attrIndex206=5;
    public static int attrIndex207=1;
    public static int attrIndex208=1;
    public static int attrIndex209=2;
    public static int attrIndex210=4;
    public static int attrIndex211=6;
    public static int attrIndex212=10;
    public static int attrIndex213=18;
    public static int attrIndex214=4;
    public static int attrIndex215=6;
    public static int attrIndex216=0;
    public static int attrIndex217=2;
    public static int attrIndex218=2;
    public static int attrIndex219=3;
    public static int attrIndex220=5;
    public static int attrIndex221=7;
    public static int attrIndex222=11;
    public static int attrIndex223=19;
    public static int attrIndex224=0;
    public static int attrIndex225=5;
    public static int attrIndex226=2;
    public static int attrIndex227=3;
    public static int attrIndex228=4;
    public static int attrIndex229=6;
    public static int attrIndex230=8;
    public static int attrIndex231=12;
    public static int attrIndex232=20;
    public static int attrIndex233=1;
    public static int attrIndex234=6;
    public static int attrIndex235=3;
    public static int attrIndex236=0;
    public static int attrIndex237=3;
    public static int attrIndex238=0;
    public static int attrIndex239=4;
    public static int attrIndex240=0;
    public static int attrIndex241=5;
    public static int attrIndex242=7;
    public static int attrIndex243=9;
    public static int attrIndex244=13;
    public static int attrIndex245=21;
    public static int attrIndex246=2;
    public static int attrIndex247=7;
    public static int attrIndex248=1;
    public static int attrIndex249=4;
    public static int attrIndex250=1;
    public static int attrIndex251=5;
    public static int attrIndex252=1;
    public static int attrIndex253=6;
    public static int attrIndex254=8;
    public static int attrIndex255=10;
    public static int attrIndex256=14;
    public static int attrIndex257=22;
    public static int attrIndex258=8;
    public static int attrIndex259=2;
    public static int attrIndex260=5;
    public static int attrIndex261=6;
    public static int attrIndex262=2;
    public static int attrIndex263=7;
    public static int attrIndex264=9;
    public static int attrIndex265=11;
    public static int attrIndex266=15;
    public static int attrIndex267=23;
    public static int attrIndex268=0;
    public static int attrIndex269=6;
    public static int attrIndex270=7;
    public static int attrIndex271=8;
    public static int attrIndex272=10;
    public static int attrIndex273=12;
    public static int attrIndex274=16;
    public static int attrIndex275=24;
    public static int attrIndex276=0;
    public static int attrIndex277=0;
    public static int attrIndex278=1;
    public static int attrIndex279=0;
    public static int attrIndex280=8;
    public static int attrIndex281=9;
    public static int attrIndex282=11;
    public static int attrIndex283=13;
    public static int attrIndex284=17;
    public static int attrIndex285=25;
    public static int attrIndex286=1;
    public static int attrIndex287=1;
    public static int attrIndex288=3;
    public static int attrIndex289=1;
    public static int attrIndex290=0;
    public static int attrIndex291=9;
    public static int attrIndex292=0;
    public static int attrIndex293=10;
    public static int attrIndex294=14;
    public static int attrIndex295=18;
    /**
     * This field holds 26, the same number as attrIndex2, but the two belong to separate climbing
     * runs. Each static int has its own storage, so reassigning one leaves the other as it was.
     */
    public static int attrIndex296=26;
    public static int attrIndex297=2;
    public static int attrIndex298=2;
    public static int attrIndex299=4;
    public static int attrIndex300=1;
    public static int attrIndex301=0;
    public static int attrIndex302=1;
    public static int attrIndex303=11;
    public static int attrIndex304=0;
    public static int attrIndex305=15;
    public static int attrIndex306=19;
    public static int attrIndex307=27;
    public static int attrIndex308=3;
    public static int attrIndex309=3;
    public static int attrIndex310=5;
    public static int attrIndex311=0;
    public static int attrIndex312=1;
    public static int attrIndex313=0;
    public static int attrIndex314=2;
    public static int attrIndex315=12;
    public static int attrIndex316=3;
    public static int attrIndex317=16;
    public static int attrIndex318=20;
    public static int attrIndex319=28;
    public static int attrIndex320=4;
    public static int attrIndex321=4;
    public static int attrIndex322=6;
    public static int attrIndex323=1;
    public static int attrIndex324=0;
    public static int attrIndex325=2;
    public static int attrIndex326=1;
    public static int attrIndex327=3;
    public static int attrIndex328=13;
    public static int attrIndex329=4;
    public static int attrIndex330=17;
    public static int attrIndex331=21;
    public static int attrIndex332=29;
    public static int attrIndex333=5;
    public static int attrIndex334=5;
    public static int attrIndex335=7;
    public static int attrIndex336=2;
    public static int attrIndex337=1;
    public static int attrIndex338=3;
    public static int attrIndex339=2;
    public static int attrIndex340=4;
    public static int attrIndex341=14;
    public static int attrIndex342=7;
    public static int attrIndex343=18;
    public static int attrIndex344=22;
    public static int attrIndex345=30;
    public static int attrIndex346=6;
    public static int attrIndex347=6;
    public static int attrIndex348=8;
    public static int attrIndex349=2;
    public static int attrIndex350=4;
    public static int attrIndex351=3;
    public static int attrIndex352=15;
    public static int attrIndex353=8;
    public static int attrIndex354=19;
    public static int attrIndex355=23;
    public static int attrIndex356=31;
    public static int attrIndex357=7;
    public static int attrIndex358=7;
    public static int attrIndex359=9;
    public static int attrIndex360=0;
    public static int attrIndex361=3;
    public static int attrIndex362=5;
    public static int attrIndex363=4;
    public static int attrIndex364=16;
    public static int attrIndex365=9;
    public static int attrIndex366=20;
    public static int attrIndex367=24;
    public static int attrIndex368=32;
    public static int attrIndex369=8;
    public static int attrIndex370=10;
    public static int attrIndex371=1;
    public static int attrIndex372=4;
    public static int attrIndex373=5;
    public static int attrIndex374=17;
    public static int attrIndex375=14;
    public static int attrIndex376=21;
    public static int attrIndex377=25;
    public static int attrIndex378=33;
    public static int attrIndex379=0;
    public static int attrIndex380=9;
    public static int attrIndex381=11;
    public static int attrIndex382=2;
    public static int attrIndex383=5;
    public static int attrIndex384=0;
    public static int attrIndex385=6;
    public static int attrIndex386=18;
    public static int attrIndex387=15;
    public static int attrIndex388=22;
    public static int attrIndex389=26;
    public static int attrIndex390=34;
    public static int attrIndex391=1;
    public static int attrIndex392=10;
    public static int attrIndex393=12;
    public static int attrIndex394=3;
    public static int attrIndex395=6;
    public static int attrIndex396=1;
    public static int attrIndex397=7;
    public static int attrIndex398=19;
    public static int attrIndex399=22;
    public static int attrIndex400=35;
    public static int attrIndex401=2;
    public static int attrIndex402=11;
    public static int attrIndex403=13;
    public static int attrIndex404=4;
    public static int attrIndex405=7;
    public static int attrIndex406=2;
    public static int attrIndex407=11;
    public static int attrIndex408=20;
    public static int attrIndex409=25;
    public static int attrIndex410=0;
    public static int attrIndex411=36;
    public static int attrIndex412=3;
    public static int attrIndex413=12;
    public static int attrIndex414=14;
    public static int attrIndex415=5;
    public static int attrIndex416=8;
    public static int attrIndex417=3;
    public static int attrIndex418=12;
    public static int attrIndex419=21;
    public static int attrIndex420=0;
    public static int attrIndex421=1;
    public static int attrIndex422=37;
    public static int attrIndex423=4;
    public static int attrIndex424=13;
    public static int attrIndex425=15;
    public static int attrIndex426=6;
    public static int attrIndex427=9;
    public static int attrIndex428=4;
    public static int attrIndex429=22;
    public static int attrIndex430=0;
    public static int attrIndex431=1;
    public static int attrIndex432=2;
    public static int attrIndex433=38;
    public static int attrIndex434=5;
    public static int attrIndex435=14;
    public static int attrIndex436=16;
    public static int attrIndex437=7;
    public static int attrIndex438=10;
    public static int attrIndex439=5;
    public static int attrIndex440=0;
    public static int attrIndex441=23;
    public static int attrIndex442=1;
    public static int attrIndex443=2;
    public static int attrIndex444=3;
    public static int attrIndex445=39;
    public static int attrIndex446=6;
    public static int attrIndex447=15;
    public static int attrIndex448=17;
    public static int attrIndex449=8;
    public static int attrIndex450=11;
    public static int attrIndex451=6;
    public static int attrIndex452=1;
    public static int attrIndex453=24;
    public static int attrIndex454=2;
    public static int attrIndex455=3;
    public static int attrIndex456=4;
    public static int attrIndex457=40;
    public static int attrIndex458=7;
    public static int attrIndex459=16;
    public static int attrIndex460=18;
    public static int attrIndex461=9;
    public static int attrIndex462=12;
    public static int attrIndex463=7;
    public static int attrIndex464=2;
    public static int attrIndex465=0;
    public static int attrIndex466=25;
    public static int attrIndex467=3;
    public static int attrIndex468=4;
    public static int attrIndex469=5;
    public static int attrIndex470=41;
    public static int attrIndex471=8;
    public static int attrIndex472=19;
    public static int attrIndex473=10;
    public static int attrIndex474=15;
    public static int attrIndex475=8;
    public static int attrIndex476=3;
    public static int attrIndex477=1;
    public static int attrIndex478=26;
    public static int attrIndex479=4;
    public static int attrIndex480=5;
    public static int attrIndex481=6;
    public static int attrIndex482=42;
    public static int attrIndex483=0;
    public static int attrIndex484=20;
    public static int attrIndex485=11;
    public static int attrIndex486=16;
    public static int attrIndex487=9;
    public static int attrIndex488=4;
    public static int attrIndex489=2;
    public static int attrIndex490=27;
    public static int attrIndex491=5;
    public static int attrIndex492=6;
    public static int attrIndex493=7;
    public static int attrIndex494=43;
    public static int attrIndex495=1;
    public static int attrIndex496=21;
    public static int attrIndex497=12;
    public static int attrIndex498=10;
    public static int attrIndex499=6;
    public static int attrIndex500=3;
    public static int attrIndex501=30;
    public static int attrIndex502=6;
    public static int attrIndex503=7;
    public static int attrIndex504=8;
    public static int attrIndex505=44;
    public static int attrIndex506=0;
    public static int attrIndex507=2;
    public static int attrIndex508=22;
    public static int attrIndex509=13;
    public static int attrIndex510=0;
    public static int attrIndex511=11;
    public static int attrIndex512=7;
    public static int attrIndex513=4;
    public static int attrIndex514=31;
    public static int attrIndex515=7;
    public static int attrIndex516=8;
    public static int attrIndex517=9;
    public static int attrIndex518=45;
    public static int attrIndex519=1;
    public static int attrIndex520=23;
    public static int attrIndex521=14;
    public static int attrIndex522=12;
    public static int attrIndex523=8;
    public static int attrIndex524=32;
    public static int attrIndex525=8;
    public static int attrIndex526=9;
    public static int attrIndex527=10;
    public static int attrIndex528=46;
    public static int attrIndex529=2;
    public static int attrIndex530=0;
    public static int attrIndex531=24;
    public static int attrIndex532=15;
    public static int attrIndex533=0;
    public static int attrIndex534=13;
    public static int attrIndex535=9;
    public static int attrIndex536=0;
    public static int attrIndex537=33;
    public static int attrIndex538=9;
    public static int attrIndex539=12;
    public static int attrIndex540=47;
    public static int attrIndex541=1;
    public static int attrIndex542=25;
    public static int attrIndex543=16;
    public static int attrIndex544=1;
    public static int attrIndex545=14;
    public static int attrIndex546=10;
    public static int attrIndex547=1;
    public static int attrIndex548=34;
    public static int attrIndex549=14;
    /**
     * 48 ends the run begun at attrIndex32. That run has 49 fields and covers 0 to 48, each value
     * once.
     */
    public static int attrIndex550=48;
    /**
     * 29 ids in ascending order, so the valid subscripts are 0 to 28. For example, styleable1[12]
     * is 2130968992 and styleable1[28] is 2130969850. Many of these ids recur in other arrays at
     * other positions, so a subscript counted against this array's layout gives a different
     * element in any other array.
     */
    public static int[] styleable1=new int[]{2130968661,2130968668,2130968669,2130968881,2130968882,2130968883,2130968884,2130968885,2130968886,2130968926,2130968958,2130968959,2130968992,2130969121,2130969129,2130969137,2130969138,2130969142,2130969162,2130969186,2130969322,2130969453,2130969516,2130969536,2130969537,2130969692,2130969696,2130969836,2130969850};
    /**
     * One element, so 0 is its only valid subscript. The same id, 16842931, is also element 0 of
     * styleable43, styleable68 and styleable101.
     */
    public static int[] styleable2=new int[]{16842931};
    /**
     * One element. 16843071 is also element 0 of styleable27 but element 11 of styleable38,
     * because eleven ids come before it there.
     */
    public static int[] styleable3=new int[]{16843071};
    /**
     * Empty, with length 0: every subscript, even 0, throws ArrayIndexOutOfBoundsException, and a
     * loop over it runs zero times. styleable14 is empty in the same way.
     */
    public static int[] styleable4=new int[]{};
    /**
     * Six ids in ascending order, five of which also sit in styleable1 at other positions.
     * 2130969121 is element 3 here but element 13 there, and 2130969850 is element 5 here but
     * element 28 there. 2130968815 is the only one of the six that styleable1 lacks.
     */
    public static int[] styleable5=new int[]{2130968661,2130968668,2130968815,2130969121,2130969696,2130969850};
    public static int[] styleable6=new int[]{2130969025,2130969168};
    /**
     * Eight ids, subscripts 0 to 7. 16842994 is element 0 here but element 1 of both styleable128
     * and styleable142, since each of those places a smaller id before it.
     */
    public static int[] styleable7=new int[]{16842994,2130968728,2130968731,2130969311,2130969312,2130969448,2130969619,2130969637};
    /**
     * Holds the same six values, in the same order, as styleable123. The two initializers still
     * create two separate arrays, so writing an element of one leaves the other unchanged and
     * comparing them with == gives false.
     */
    public static int[] styleable8=new int[]{16843036,16843156,16843157,16843158,16843532,16843533};
    /**
     * 16843161 is element 1 here but element 0 of styleable10 and of the one-element styleable124.
     * The same id therefore needs a different subscript depending on the array it is read from.
     */
    public static int[] styleable9=new int[]{16842960,16843161};
    public static int[] styleable10=new int[]{16843161,16843849,16843850,16843851};
    public static int[] styleable11=new int[]{16842964,16843919,16844096,2130968992,2130969026,2130969300,2130969301,2130969302,2130969682};
    public static int[] styleable12=new int[]{2130969673,2130969674,2130969678,2130969679};
    public static int[] styleable13=new int[]{2130969295,2130969296,2130969297};
    public static int[] styleable14=new int[]{};
    public static int[] styleable15=new int[]{16843033,2130969661,2130969833,2130969834};
    public static int[] styleable16=new int[]{16843074,2130969828,2130969829,2130969830};
    public static int[] styleable17=new int[]{16842804,16843117,16843118,16843119,16843120,16843666,16843667};
    /**
     * 22 ids in ascending order, subscripts 0 to 21. The consecutive ids 2130968654 to 2130968658
     * fill positions 1 to 5. The run from 2130968971 to 2130968979 leaves out 2130968975, so
     * positions 6 to 13 hold eight ids, not nine.
     */
    public static int[] styleable18=new int[]{16842804,2130968654,2130968655,2130968656,2130968657,2130968658,2130968971,2130968972,2130968973,2130968974,2130968976,2130968977,2130968978,2130968979,2130968996,2130969060,2130969096,2130969106,2130969214,2130969304,2130969747,2130969802};
    /**
     * One of the longest arrays, with far more than 72 elements, so every position value up to 71
     * falls within its bounds. Its first two ids, 16842839 and 16842926, come before the long
     * ascending block that starts at 2130968579.
     */
    public static int[] styleable19=new int[]{16842839,16842926,2130968579,2130968580,2130968581,2130968582,2130968583,2130968584,2130968585,2130968586,2130968587,2130968588,2130968589,2130968590,2130968591,2130968593,2130968594,2130968595,2130968596,2130968597,2130968598,2130968599,2130968600,2130968601,2130968602,2130968603,2130968604,2130968605,2130968606,2130968607,2130968608,2130968609,2130968610,2130968611,2130968616,2130968623,2130968624,2130968625,2130968626,2130968652,2130968700,2130968720,2130968721,2130968722,2130968723,2130968724,2130968733,2130968734,2130968761,2130968772,2130968828,2130968829,2130968830,2130968832,2130968833,2130968834,2130968835,2130968854,2130968856,2130968867,2130968896,2130968949,2130968954,2130968955,2130968961,2130968966,2130968983,2130968984,2130968988,2130968989,2130968991,2130969137,2130969156,2130969307,2130969308,2130969309,2130969310,2130969313,2130969314,2130969315,2130969316,2130969317,2130969318,2130969319,2130969320,2130969321,2130969483,2130969484,2130969485,2130969515,2130969517,2130969544,2130969546,2130969547,2130969548,2130969585,2130969590,2130969592,2130969593,2130969648,2130969649,2130969709,2130969770,2130969772,2130969773,2130969774,2130969776,2130969777,2130969778,2130969779,2130969790,2130969791,2130969853,2130969854,2130969856,2130969857,2130969900,2130969915,2130969916,2130969917,2130969918,2130969919,2130969920,2130969921,2130969922,2130969923,2130969924};
    public static int[] styleable20=new int[]{2130968662,2130968672,2130968673,2130968675,2130968676,2130968677,2130969139,2130969140,2130969378,2130969461,2130969898,2130969899};
    public static int[] styleable21=new int[]{16843065,2130969126,2130969163,2130969392,2130969611,2130969613,2130969866,2130969869,2130969874};
    public static int[] styleable22=new int[]{2130968621,2130968670,2130968992,2130969044,2130969045,2130969046,2130969047,2130969048,2130969049,2130969050,2130969130,2130969386,2130969452,2130969476,2130969478,2130969479,2130969558};
    public static int[] styleable23=new int[]{16843072,2130968871,2130969180};
    /**
     * 24 ids. Positions 14 to 20 hold the same seven ids, in the same order, as the whole of
     * styleable60, so an id at position k there sits at position k + 14 here. For example,
     * 2130969476 is styleable60[3] and styleable24[17]. The two ids at positions 21 and 22 also
     * make up all of styleable83.
     */
    public static int[] styleable24=new int[]{16843039,16843040,16843840,2130968670,2130968686,2130968687,2130968688,2130968689,2130968690,2130968692,2130968693,2130968694,2130968695,2130969114,2130969327,2130969328,2130969329,2130969476,2130969478,2130969479,2130969482,2130969597,2130969605,2130969610};
    public static int[] styleable25=new int[]{2130968630};
    public static int[] styleable26=new int[]{2130969543,2130969608};
    public static int[] styleable27=new int[]{16843071,16843072,2130968737,2130968738,2130968739,2130968741,2130968742,2130968743,2130968887,2130968888,2130968890,2130968891,2130968893};
    public static int[] styleable28=new int[]{16843016,2130968758,2130968759,2130968760};
    public static int[] styleable29=new int[]{16842804,16842901,16842904,16842923,16843039,16843087,16843237,2130968764,2130968765,2130968769,2130968770,2130968773,2130968774,2130968775,2130968777,2130968778,2130968779,2130968780,2130968781,2130968782,2130968783,2130968788,2130968789,2130968790,2130968792,2130968808,2130968809,2130968810,2130968811,2130968812,2130968813,2130968814,2130969010,2130969127,2130969143,2130969148,2130969563,2130969597,2130969605,2130969615,2130969792,2130969807};
    public static int[] styleable30=new int[]{2130968763,2130968784,2130968785,2130968786,2130969594,2130969638,2130969640};
    public static int[] styleable31=new int[]{2130969164,2130969166,2130969167};
    public static int[] styleable32=new int[]{2130968804,2130968807};
    public static int[] styleable33=new int[]{2130968805,2130969358,2130969595};
    public static int[] styleable34=new int[]{2130968819,2130968820,2130968821,2130968894,2130969028,2130969029,2130969030,2130969031,2130969032,2130969033,2130969034,2130969035,2130969043,2130969108,2130969381,2130969572,2130969574,2130969683,2130969836,2130969838,2130969839,2130969846,2130969849,2130969852};
    public static int[] styleable35=new int[]{2130969225,2130969226};
    public static int[] styleable36=new int[]{16843173,16843551,16844359,2130968631,2130969210};
    /**
     * Four ids. 16843015 and 2130968725 start both this array and styleable79, but 2130968735 is
     * element 3 here and element 5 there, because styleable79 puts 2130968727, 2130968729 and
     * 2130968730 in between.
     */
    public static int[] styleable37=new int[]{16843015,2130968725,2130968735,2130968736};
    /**
     * Its first 27 elements, 16842948 through 16843840, come before 2130968635 at position 27.
     * Further on it holds 2130969245 and 2130969268, which styleable41 does not, so elements past
     * those points sit at different offsets in the two arrays.
     */
    public static int[] styleable38=new int[]{16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968635,2130968638,2130968681,2130968682,2130968683,2130968756,2130968876,2130968877,2130968970,2130969076,2130969077,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969090,2130969091,2130969092,2130969093,2130969094,2130969117,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969286,2130969299,2130969442,2130969443,2130969491,2130969499,2130969508,2130969538,2130969539,2130969540,2130969877,2130969879,2130969881,2130969905};
    /**
     * Also very long. Unlike styleable38 and styleable41, it holds the consecutive ids 16842965 to
     * 16842969 at positions 1 to 5, so from position 1 onward its layout departs from both of
     * them.
     */
    public static int[] styleable39=new int[]{16842948,16842965,16842966,16842967,16842968,16842969,16842972,16842996,16842997,16842998,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843699,16843700,16843701,16843702,16843840,16844091,16844092,2130968681,2130968682,2130968683,2130968756,2130968796,2130968797,2130968798,2130968799,2130968800,2130968873,2130968876,2130968877,2130969076,2130969077,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969090,2130969091,2130969092,2130969093,2130969094,2130969117,2130969218,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969286,2130969294,2130969299};
    public static int[] styleable40=new int[]{2130968879,2130969504};
    /**
     * It repeats most of styleable38's opening ids but inserts 16843189 and 16843190 after
     * 16843072. That pushes 2130968635 from position 27 there to position 29 here.
     */
    public static int[] styleable41=new int[]{16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843189,16843190,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968635,2130968638,2130968681,2130968682,2130968683,2130968756,2130968872,2130968876,2130968877,2130968947,2130968970,2130969076,2130969077,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969090,2130969091,2130969092,2130969093,2130969094,2130969117,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969269,2130969270,2130969271,2130969272,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969286,2130969299,2130969442,2130969443,2130969491,2130969499,2130969508,2130969540,2130969879,2130969881};
    public static int[] styleable42=new int[]{2130969209,2130969681};
    public static int[] styleable43=new int[]{16842931,2130969221,2130969222,2130969224,2130969273,2130969284,2130969285};
    public static int[] styleable44=new int[]{2130968650,2130968920,2130968921,2130968922,2130968923,2130968924,2130968925,2130968927,2130968928,2130968929,2130969388};
    public static int[] styleable45=new int[]{2130968646,2130968647,2130968678,2130968827,2130968975,2130969113,2130969647,2130969813};
    /**
     * One element, 2130968992. That id sits at position 12 of styleable1, 3 of styleable11, 2 of
     * styleable22 and 1 of styleable47.
     */
    public static int[] styleable46=new int[]{2130968992};
    public static int[] styleable47=new int[]{2130968818,2130968992,2130969036,2130969037,2130969127,2130969615,2130969629};
    public static int[] styleable48=new int[]{2130968684,2130968685};
    public static int[] styleable49=new int[]{16842766,2130968670,2130968671,2130968699,2130968992,2130969010,2130969051,2130969052,2130969127,2130969141,2130969380,2130969534,2130969563,2130969597,2130969605,2130969615,2130969891};
    /**
     * One element, 2130968684, which is also element 0 of the two-element styleable48. Only
     * styleable48 goes on to 2130968685 at position 1.
     */
    public static int[] styleable50=new int[]{2130968684};
    public static int[] styleable51=new int[]{2130969197,2130969305};
    /**
     * Seven consecutive ids, so element k equals 2130969098 + k for k from 0 to 6. For example,
     * element 4 is 2130969102.
     */
    public static int[] styleable52=new int[]{2130969098,2130969099,2130969100,2130969101,2130969102,2130969103,2130969104};
    public static int[] styleable53=new int[]{16844082,16844083,16844095,16844143,16844144,2130969095,2130969105,2130969106,2130969107,2130969886};
    public static int[] styleable54=new int[]{16843017,16843264,2130969110};
    /**
     * 16842755 is element 0 both here and in styleable56. styleable56 lacks 16842960, so 16842961
     * is element 2 here but element 1 there.
     */
    public static int[] styleable55=new int[]{16842755,16842960,16842961};
    public static int[] styleable56=new int[]{16842755,16842961};
    public static int[] styleable57=new int[]{16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
    public static int[] styleable58=new int[]{16843173,16844052};
    public static int[] styleable59=new int[]{2130968633,2130968696,2130968718,2130968895,2130968917,2130969157,2130969158,2130969159,2130969160,2130969474,2130969565,2130969566,2130969568,2130969907};
    public static int[] styleable60=new int[]{2130969327,2130969328,2130969329,2130969476,2130969478,2130969479,2130969482};
    /**
     * 19 ids. Positions 0 to 9 hold the consecutive ids 16843551 to 16843560. styleable62 and
     * styleable64 skip 16843552 and 16843553, so from 16843554 on each id sits two positions
     * earlier in them than here.
     */
    public static int[] styleable61=new int[]{16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968919,2130969112,2130969442,2130969444,2130969877,2130969879,2130969881};
    /**
     * 21 ids that match styleable64 at positions 0 to 15 and differ at the end. This array closes
     * with 2130969909 to 2130969913, while styleable64 closes with 2130969908 to 2130969912. So
     * 2130969909 is styleable62[16] but styleable64[17].
     */
    public static int[] styleable62=new int[]{16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968919,2130969112,2130969442,2130969444,2130969879,2130969881,2130969909,2130969910,2130969911,2130969912,2130969913};
    public static int[] styleable63=new int[]{2130968919,2130968970,2130969112,2130969207,2130969444,2130969491,2130969493,2130969494,2130969495,2130969496,2130969641,2130969879};
    public static int[] styleable64=new int[]{16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968919,2130969112,2130969442,2130969444,2130969879,2130969881,2130969908,2130969909,2130969910,2130969911,2130969912};
    public static int[] styleable65=new int[]{2130969112,2130969444,2130969445,2130969446,2130969463,2130969465,2130969466,2130969883,2130969884,2130969885,2130969902,2130969903,2130969904};
    public static int[] styleable66=new int[]{16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,16843702,2130968681,2130968682,2130968683,2130968756,2130968876,2130968877,2130969117,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969286,2130969299,2130969379,2130969383,2130969391,2130969395};
    public static int[] styleable67=new int[]{16842927,16842948,16843046,16843047,16843048,2130968959,2130968964,2130969384,2130969614};
    public static int[] styleable68=new int[]{16842931,16842996,16842997,16843137};
    public static int[] styleable69=new int[]{2130969161,2130969165};
    public static int[] styleable70=new int[]{16843436,16843437};
    public static int[] styleable71=new int[]{2130968663,2130968664,2130968665,2130968666};
    /**
     * Six consecutive ids, so element k equals 2130969330 + k for k from 0 to 5.
     */
    public static int[] styleable72=new int[]{2130969330,2130969331,2130969332,2130969333,2130969334,2130969335};
    public static int[] styleable73=new int[]{16843296,16843916,2130969633,2130969634,2130969635,2130969636};
    public static int[] styleable74=new int[]{16842964,16843191,16843192,16843193,16843194,16843237,2130968670,2130968671,2130968905,2130968992,2130969142,2130969144,2130969145,2130969146,2130969149,2130969150,2130969563,2130969597,2130969605,2130969684,2130969685,2130969851};
    public static int[] styleable75=new int[]{16842766,2130968762,2130969594,2130969640};
    public static int[] styleable76=new int[]{16843277,2130968932,2130968933,2130968934,2130968935,2130969459,2130969545,2130969930,2130969931,2130969932};
    public static int[] styleable77=new int[]{16843191,16843192,16843193,16843194,2130969178,2130969190,2130969191,2130969198,2130969199,2130969203};
    public static int[] styleable78=new int[]{16843237,2130968740,2130968764,2130968766,2130968767,2130968768,2130968769,2130969563,2130969597,2130969605,2130969675,2130969684,2130969685};
    public static int[] styleable79=new int[]{16843015,2130968725,2130968727,2130968729,2130968730,2130968735,2130968755,2130968771,2130969014,2130969021,2130969893};
    public static int[] styleable80=new int[]{2130969676,2130969677};
    public static int[] styleable81=new int[]{2130968960,2130968962,2130968963,2130968965,2130969215};
    public static int[] styleable82=new int[]{2130968735,2130969893};
    /**
     * Two ids that also appear side by side in several longer arrays, always at other positions.
     * They are 21 and 22 in styleable24, 7 and 8 in styleable116, and 28 and 29 in styleable101.
     */
    public static int[] styleable83=new int[]{2130969597,2130969605};
    public static int[] styleable84=new int[]{2130969816,2130969817,2130969818,2130969870,2130969871,2130969872};
    /**
     * Differs from styleable86 only at position 0, where it has 16843958 against 16842804.
     * 16844159 and 2130969304 sit at positions 1 and 2 in both arrays.
     */
    public static int[] styleable85=new int[]{16843958,16844159,2130969304};
    public static int[] styleable86=new int[]{16842804,16844159,2130969304};
    public static int[] styleable87=new int[]{2130968806,2130969208};
    public static int[] styleable88=new int[]{2130969323,2130969325,2130969452,2130969693,2130969837};
    public static int[] styleable89=new int[]{16842766,16842960,16843156,16843230,16843231,16843232};
    public static int[] styleable90=new int[]{16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130968592,2130968612,2130968614,2130968632,2130968880,2130969149,2130969150,2130969462,2130969612,2130969859};
    public static int[] styleable91=new int[]{16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969533,2130969686};
    /**
     * Six consecutive ids, 2130969396 to 2130969401, so element k equals 2130969396 + k for k from
     * 0 to 5.
     */
    public static int[] styleable92=new int[]{2130969396,2130969397,2130969398,2130969399,2130969400,2130969401};
    public static int[] styleable93=new int[]{2130968635,2130968638,2130968970,2130969441,2130969443,2130969491,2130969538,2130969539,2130969540,2130969879};
    public static int[] styleable94=new int[]{2130969464,2130969467};
    public static int[] styleable95=new int[]{2130968643,2130968918,2130969218,2130969402,2130969442,2130969616};
    public static int[] styleable96=new int[]{2130968936,2130969219};
    public static int[] styleable97=new int[]{2130969744,2130969745,2130969746};
    public static int[] styleable98=new int[]{16843093,16843097,16843173,2130969326,2130969597};
    /**
     * 2130969203 is element 11 here, element 9 of styleable77 and element 25 of styleable101. The
     * same id takes three different subscripts across three arrays.
     */
    public static int[] styleable99=new int[]{2130968670,2130968992,2130969176,2130969177,2130969182,2130969183,2130969187,2130969188,2130969189,2130969201,2130969202,2130969203,2130969213,2130969385};
    public static int[] styleable100=new int[]{2130969120,2130969185,2130969387,2130969476,2130969482};
    /**
     * 35 ids, so the valid subscripts are 0 to 34. Its first four ids (16842931, 16842964,
     * 16842973 and 16843039) come before 2130968702 at position 4, and 2130969860 is last at
     * position 34.
     */
    public static int[] styleable101=new int[]{16842931,16842964,16842973,16843039,2130968702,2130968962,2130968963,2130968981,2130968992,2130969120,2130969177,2130969179,2130969181,2130969182,2130969183,2130969184,2130969189,2130969190,2130969191,2130969192,2130969193,2130969194,2130969195,2130969196,2130969200,2130969203,2130969204,2130969385,2130969597,2130969605,2130969687,2130969688,2130969689,2130969690,2130969860};
    public static int[] styleable102=new int[]{2130968803,2130969742};
    public static int[] styleable103=new int[]{2130968651,2130968967,2130968968,2130968969,2130969303,2130969375,2130969382,2130969447,2130969457,2130969469,2130969564,2130969656,2130969657,2130969658,2130969659,2130969660,2130969861,2130969862,2130969863};
    public static int[] styleable104=new int[]{16843126,16843465,2130969473};
    public static int[] styleable105=new int[]{2130969672};
    public static int[] styleable106=new int[]{16842972,16843551,2130969261,2130969442,2130969905};
    /**
     * One element, 2130969358, which is element 1 of styleable33.
     */
    public static int[] styleable107=new int[]{2130969358};
    public static int[] styleable108=new int[]{2130969393,2130969897};
    public static int[] styleable109=new int[]{2130969475,2130969481};
    public static int[] styleable110=new int[]{16842948,16842987,16842993,2130969053,2130969054,2130969055,2130969056,2130969057,2130969220,2130969562,2130969646,2130969662};
    public static int[] styleable111=new int[]{2130969170};
    public static int[] styleable112=new int[]{2130968691};
    public static int[] styleable113=new int[]{16842804,16843087,16843088,2130968937,2130968940,2130968992,2130969109,2130969128,2130969452,2130969684,2130969685,2130969835};
    public static int[] styleable114=new int[]{16842804,16842970,16843039,16843087,16843088,16843296,16843364,2130968636,2130968637,2130968653,2130968808,2130968870,2130968939,2130969115,2130969120,2130969128,2130969151,2130969217,2130969541,2130969542,2130969582,2130969583,2130969584,2130969691,2130969700,2130969892,2130969906};
    public static int[] styleable115=new int[]{2130968900,2130968901,2130968902,2130968903,2130968904,2130968906,2130968907,2130968908,2130968909,2130968910};
    public static int[] styleable116=new int[]{2130968887,2130968888,2130968889,2130968890,2130968891,2130968892,2130968893,2130969597,2130969605,2130969684,2130969685};
    public static int[] styleable117=new int[]{16843039,16843040,16843840,2130968670,2130968686,2130968899,2130969597,2130969605};
    public static int[] styleable118=new int[]{16842766,16842788,16843078,16843486,16843487,2130969118,2130969119,2130969211,2130969212,2130969394,2130969814,2130969815,2130969819,2130969820,2130969821,2130969825,2130969826,2130969827,2130969831,2130969866,2130969867,2130969868,2130969873};
    public static int[] styleable119=new int[]{2130969643,2130969644,2130969645};
    public static int[] styleable120=new int[]{16843039,2130968613,2130968639,2130968667,2130968670,2130968671,2130968992,2130969376,2130969597,2130969605};
    public static int[] styleable121=new int[]{16842930,16843126,16843131,16843362,2130969516};
    public static int[] styleable122=new int[]{16842960,2130968878};
    /**
     * Equal in content to styleable8, so java.util.Arrays.equals on the two returns true. They are
     * still distinct objects with their own storage.
     */
    public static int[] styleable123=new int[]{16843036,16843156,16843157,16843158,16843532,16843533};
    public static int[] styleable124=new int[]{16843161};
    public static int[] styleable125=new int[]{2130968941};
    public static int[] styleable126=new int[]{16843044,16843045,16843074,2130969618,2130969655,2130969705,2130969706,2130969710,2130969822,2130969823,2130969824,2130969865,2130969875,2130969876};
    /**
     * One element, 2130969893. The same id is element 1 of styleable82 and element 10, the last,
     * of the eleven-element styleable79.
     */
    public static int[] styleable127=new int[]{2130969893};
    public static int[] styleable128=new int[]{16842754,16842994,16843087};
    /**
     * 27 ids. Positions 0 to 21 are consecutive from 2130969713, so element k equals 2130969713 +
     * k there. After that 2130969735 and 2130969738 are skipped, so positions 22 to 26 hold
     * 2130969736, 2130969737, 2130969739, 2130969740 and 2130969741.
     */
    public static int[] styleable129=new int[]{2130969713,2130969714,2130969715,2130969716,2130969717,2130969718,2130969719,2130969720,2130969721,2130969722,2130969723,2130969724,2130969725,2130969726,2130969727,2130969728,2130969729,2130969730,2130969731,2130969732,2130969733,2130969734,2130969736,2130969737,2130969739,2130969740,2130969741};
    /**
     * 16 ids. Its last four, 2130969096, 2130969106, 2130969747 and 2130969802, also appear in
     * styleable18 at positions 16, 17, 20 and 21 rather than 12 to 15 as here.
     */
    public static int[] styleable130=new int[]{16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130969096,2130969106,2130969747,2130969802};
    public static int[] styleable131=new int[]{2130969797};
    public static int[] styleable132=new int[]{16842766,16842906,16843039,16843071,16843088,16843095,16843098,2130968707,2130968708,2130968709,2130968710,2130968711,2130968712,2130968713,2130968714,2130968715,2130968716,2130968717,2130968911,2130968912,2130968913,2130968914,2130968915,2130968916,2130969000,2130969001,2130969002,2130969003,2130969004,2130969005,2130969006,2130969007,2130969015,2130969016,2130969017,2130969018,2130969019,2130969020,2130969022,2130969023,2130969027,2130969122,2130969123,2130969124,2130969125,2130969133,2130969134,2130969135,2130969136,2130969486,2130969487,2130969488,2130969489,2130969490,2130969501,2130969502,2130969503,2130969530,2130969531,2130969532,2130969597,2130969605,2130969665,2130969666,2130969667,2130969668,2130969669,2130969670,2130969671,2130969697,2130969698,2130969699};
    public static int[] styleable133=new int[]{16842804,2130969008,2130969009};
    public static int[] styleable134=new int[]{16842927,16843072,2130968726,2130968816,2130968817,2130968881,2130968882,2130968883,2130968884,2130968885,2130968886,2130969322,2130969324,2130969377,2130969385,2130969450,2130969451,2130969516,2130969692,2130969694,2130969695,2130969836,2130969840,2130969841,2130969842,2130969843,2130969844,2130969845,2130969847,2130969848};
    /**
     * Eight ids. 16842804 is element 0 here and also of styleable17, styleable18, styleable29,
     * styleable86, styleable113, styleable114 and styleable133.
     */
    public static int[] styleable135=new int[]{16842804,16842904,16842965,16842998,16843071,16843072,16843087,2130968670};
    /**
     * Twelve ids starting at 16843552 rather than 16843551. Each id shared with styleable61
     * therefore sits one position earlier here: 16843560 is element 8 here and element 9 there.
     */
    public static int[] styleable136=new int[]{16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130969877};
    public static int[] styleable137=new int[]{16842960,2130968659,2130968874,2130968875,2130968986,2130969219,2130969439,2130969491,2130969663,2130969878,2130969880};
    public static int[] styleable138=new int[]{2130968878,2130969554,2130969555,2130969556,2130969557};
    public static int[] styleable139=new int[]{16842752,16842970,2130969477,2130969480,2130969812};
    public static int[] styleable140=new int[]{16842964,2130968670,2130968671};
    /**
     * One element, 16842948. The same id opens styleable38, styleable39, styleable41, styleable66
     * and styleable110 at position 0.
     */
    public static int[] styleable141=new int[]{16842948};
    public static int[] styleable142=new int[]{16842960,16842994,16842995};
    /**
     * With the constructor private and the class final, no code outside the class can create an
     * instance or subclass it. Every field is therefore reached through the class name alone.
     */
    private ResourceIds(){}
 }
