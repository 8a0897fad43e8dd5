/*
 * Constant ids of data-binding properties, passed to ViewDataBinding.setVariable to choose which
 * layout variable gets a value, as UpdateDialog does with item. Being compile-time constants, they
 * are inlined into the classes that use them.
 */
package in.dt11;

/** Data-binding property ids. The numbers are fixed: PostMatchBinding and the models use them. */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int listener = 2;
    public static final int game = 9;
    public static final int dateText = 12;
    public static final int detailsExpertsText = 13;
    public static final int image = 14;
    public static final int detailsMd11Text = 19;
    public static final int detailsWin11Text = 22;
    public static final int activity = 28;
    public static final int detailsCircleBossText = 30;
    public static final int paidDetailsText = 33;
    public static final int detailsText = 37;
    public static final int detailsSuperGoalText = 39;
    public static final int detailsTeam11Text = 41;
    public static final int detailsHalaChampsText = 43;
    public static final int detailsGlText = 45;
    public static final int detailsBaaziBroText = 46;
}
