/*
 * Holds four fixed int ids set in a static initializer; the last two are consecutive values.
 */
package app.res.misc;

public abstract class MiscResIds {

    public static final int firstMiscId;
    public static final int secondMiscId;
    public static final int thirdMiscId;
    public static final int fourthMiscId;

    static {
        firstMiscId = 2131755012;
        secondMiscId = 2131755267;
        thirdMiscId = 2131755279;
        fourthMiscId = 2131755280;
    }

}
