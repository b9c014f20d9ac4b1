/*
 * Holds three fixed int ids, assigned once in a static initializer and read through public
 * constants.
 */
package app.res.common;

public abstract class DrawableIds {

    public static final int iconPrimaryId;
    public static final int iconSecondaryId;
    public static final int iconTertiaryId;

    static {
        iconPrimaryId = 2131230921;
        iconSecondaryId = 2131231055;
        iconTertiaryId = 2131231149;
    }

}
